package com.solvivan.rocket.applock.free;

/**
 * Called when an ad is ready. Through loadAd it is posted to the main thread.
 */
public interface AdReadyListener {
    void onAdLoaded();
}
