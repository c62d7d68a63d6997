// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the custom template ad listener of an ad loader; no ad is ever loaded.
package com.google.android.gms.internal.ads;

import com.solvivan.rocket.applock.free.CustomTemplateAd;

public final class zzrz {
    public final CustomTemplateAd.OnCustomTemplateAdLoadedListener listener;

    public zzrz(CustomTemplateAd.OnCustomTemplateAdLoadedListener listener) {
        this.listener = listener;
    }
}
