package com.solvivan.rocket.applock.free;

import android.util.SparseArray;
import android.view.View;

/**
 * Holds four separate view lookups, all created empty by the constructor.
 */
public final class ViewCache {
    public final hg<View, ViewInfo> viewInfos;
    public final hl<View> viewList;
    public final SparseArray<View> viewsById;
    public final hg<String, View> viewsByTag;

    public ViewCache() {
        this.viewInfos = new hg<>();
        this.viewsById = new SparseArray<>();
        this.viewList = new hl<>();
        this.viewsByTag = new hg<>();
    }
}
