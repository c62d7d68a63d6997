/*
 * Ad-event callbacks that all do nothing by default, so a subclass overrides only the events it
 * needs.
 */
package com.solvivan.rocket.applock.free;

public class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdImpression() {
    }

    public void onAdLeftApplication() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
