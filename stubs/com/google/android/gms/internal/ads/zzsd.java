// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the content ad listener of an ad loader; no ad is ever loaded.
package com.google.android.gms.internal.ads;

import com.solvivan.rocket.applock.free.NativeContentAd;

public final class zzsd {
    public final NativeContentAd.OnContentAdLoadedListener listener;

    public zzsd(NativeContentAd.OnContentAdLoadedListener listener) {
        this.listener = listener;
    }
}
