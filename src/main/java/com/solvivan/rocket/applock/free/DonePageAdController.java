package com.solvivan.rocket.applock.free;

/**
 * Usage order: load2, then check isReady, then show4, and finally release3.
 */
public interface DonePageAdController {
    void show4(AdShowListener adShowListener);

    void load2(AdReadyListener adLoadListener);

    boolean isReady();

    String getAdType();

    void release3();

    void unregister();
}
