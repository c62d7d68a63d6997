package com.solvivan.rocket.applock.free;

/**
 * Usage order: loadAd, then check isReady, then showAd, and finally release.
 */
public interface DonePageAdController {
    void showAd(AdShowListener adShowListener);

    void loadAd(AdReadyListener adLoadListener);

    boolean isReady();

    String getAdType();

    void release();

    void unregister();
}
