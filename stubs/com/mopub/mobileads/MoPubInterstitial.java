// Stand-in for the MoPub SDK (not served in a matching version): answers no ad, so it is never ready.
package com.mopub.mobileads;

public class MoPubInterstitial {
    private InterstitialAdListener listener;

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public boolean isReady() {
        return false;
    }

    /**
     * There is never an ad to show.
     */
    public void show() {
    }

    public void destroy() {
        listener = null;
    }

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);

        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);

        void onInterstitialShown(MoPubInterstitial interstitial);

        void onInterstitialClicked(MoPubInterstitial interstitial);

        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }
}
