/*
 * Callback from a done-page ad controller; DonePageInterstitialAd fires it when a shown
 * interstitial closes.
 */
package com.solvivan.rocket.applock.free;

public interface AdShowListener {
    void onAdDismissed();
}
