// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the custom click listener of an ad loader; no ad is ever clicked.
package com.google.android.gms.internal.ads;

import com.solvivan.rocket.applock.free.CustomTemplateAd;

public final class zzsa {
    public final CustomTemplateAd.OnCustomClickListener listener;

    public zzsa(CustomTemplateAd.OnCustomClickListener listener) {
        this.listener = listener;
    }
}
