/*
 * Groups four lookup tables for views: transition values keyed by view, and views keyed by long
 * id, by int id and by tag string.
 */
package com.solvivan.rocket.applock.free;

import android.support.transition.TransitionValues;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.LongSparseArray;
import android.util.SparseArray;
import android.view.View;

public final class ViewCache {
    public final ArrayMap<View, TransitionValues> viewInfos;
    public final LongSparseArray<View> viewList;
    public final SparseArray<View> viewsById;
    public final ArrayMap<String, View> viewsByTag;

    /**
     * Every table starts empty and is final, so callers fill and read them directly.
     */
    public ViewCache() {
        this.viewInfos = new ArrayMap<>();
        this.viewsById = new SparseArray<>();
        this.viewList = new LongSparseArray<>();
        this.viewsByTag = new ArrayMap<>();
    }
}
