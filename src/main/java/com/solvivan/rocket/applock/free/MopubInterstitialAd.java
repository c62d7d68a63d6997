/*
 * Wraps a MoPub interstitial as an ad. The constructor sets a 60-second timeout so that timeout
 * listeners are accepted. showAd attaches a listener that forwards shown, clicked and dismissed
 * events to the base ad callbacks, then shows the interstitial. destroy runs the base cleanup
 * before detaching and destroying the SDK object.
 */
package com.solvivan.rocket.applock.free;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;

public final class MopubInterstitialAd extends AbstractAd {
    private MoPubInterstitial interstitial;

    public MopubInterstitialAd(AdSourceConfig config, MoPubInterstitial interstitial) {
        super(config);
        this.interstitial = interstitial;
        // 60,000 ms; the default of -1 would turn setTimeoutListener into a no-op.
        timeout = 60 * 1000;
    }

    @Override
    protected final void destroy() {
        super.destroy();
        if (interstitial != null) {
            // The listener is detached first, so the SDK object no longer holds this wrapper's
            // callbacks when it is destroyed.
            interstitial.setInterstitialAdListener(null);
            interstitial.destroy();
        }
    }

    @Override
    public final void showAd() {
        AdLogger.log("AcbMopubInterstitialAd", "show(), interstitialAd = " + interstitial);
        if (interstitial != null) {
            AdLogger.log("AcbMopubInterstitialAd", "showAd(), interstitialAd.isReady() = " + interstitial.isReady());
            // When the interstitial is not ready, nothing is shown and no callback fires, so the
            // caller gets no signal from this call.
            if (interstitial.isReady()) {
                // The load and failure callbacks are left empty; only display, click and dismissal
                // are forwarded.
                interstitial.setInterstitialAdListener(new MoPubInterstitial.InterstitialAdListener() {
                    @Override
                    public final void onInterstitialLoaded(MoPubInterstitial interstitial) {

                    }

                    @Override
                    public final void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode) {

                    }

                    @Override
                    public final void onInterstitialShown(MoPubInterstitial interstitial) {
                        AdLogger.log("AcbMopubInterstitialAd", "onInterstitialShown(), Ad shown");
                        onAdDisplayed();
                    }

                    @Override
                    public final void onInterstitialClicked(MoPubInterstitial interstitial) {
                        AdLogger.log("AcbMopubInterstitialAd", "onInterstitialClicked(), Ad clicked");
                        onAdClicked();
                    }

                    @Override
                    public final void onInterstitialDismissed(MoPubInterstitial interstitial) {
                        AdLogger.log("AcbMopubInterstitialAd", "onInterstitialDismissed(), Ad close");
                        onAdClosed();
                    }
                });
                interstitial.show();
            }
        }
    }
}
