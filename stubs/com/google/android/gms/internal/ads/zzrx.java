// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the unified native ad listener of an ad loader; no ad is ever loaded.
package com.google.android.gms.internal.ads;

import com.solvivan.rocket.applock.free.UnifiedNativeAd;

public final class zzrx {
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener;

    public zzrx(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        this.listener = listener;
    }
}
