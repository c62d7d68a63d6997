// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the debug gesture helper of an ad view; keeps its ad unit and content URL.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.view.MotionEvent;

public final class zzald {
    private final Context context;
    private String adUnitId;
    private String contentUrl;

    public zzald(Context context) {
        this.context = context;
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void zzda(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * Debug gestures are not recognised.
     */
    public final void zze(MotionEvent event) {
    }
}
