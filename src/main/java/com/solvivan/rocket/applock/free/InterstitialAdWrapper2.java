package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

/**
 * Local wrapper for a possibly remote ad, plus the state that decides which events still reach the
 * listener.
 */
public final class InterstitialAdWrapper2 {
    public final InterstitialAd2 ad;
    public AbstractAd.InterstitialAdEventListener listener;
    /**
     * Once true, InterstitialAdWrapper2$1 forwards no further events to the listener.
     */
    public boolean dismissed;
    public boolean shown;
    /**
     * Set once the remote listener is registered; it is registered at most once.
     */
    public boolean listenerRegistered;
    final Handler mainHandler;

    public InterstitialAdWrapper2(InterstitialAd2 ad) {
        this.ad = ad;
        mainHandler = new Handler(Looper.getMainLooper());
    }
}
