package com.solvivan.rocket.applock.free;

/**
 * A native ad that promotes an app install.
 */
public abstract class NativeAppInstallAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }
}
