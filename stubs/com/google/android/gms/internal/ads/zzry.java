// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the app install ad listener of an ad loader; no ad is ever loaded.
package com.google.android.gms.internal.ads;

import com.solvivan.rocket.applock.free.NativeAppInstallAd;

public final class zzry {
    public final NativeAppInstallAd.OnAppInstallAdLoadedListener listener;

    public zzry(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
        this.listener = listener;
    }
}
