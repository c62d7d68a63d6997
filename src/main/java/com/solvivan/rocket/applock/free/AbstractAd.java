package com.solvivan.rocket.applock.free;

import android.app.Activity;

/**
 * A loaded interstitial ad. Its display events go to adListener.
 */
public abstract class AbstractAd extends AdBase {
    public InterstitialAdEventListener adListener;

    public AbstractAd(AdSourceConfig config) {
        super(config);
    }

    public abstract void showAd();

    @Override
    public boolean checkViews(Object containerView) {
        return true;
    }

    public final AdInfo getAdInfo() {
        return new AdInfo(getVendor().name);
    }

    protected final void onAdDisplayed() {
        if (adListener != null) {
            adListener.onAdDisplayed();
        }
    }

    protected final void onAdClicked() {
        clicked = true;
        if (adListener != null) {
            adListener.onAdClicked();
        }
    }

    protected final void onAdClosed() {
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }

    /**
     * Drops the listener and destroys the ad.
     */
    public final void release() {
        adListener = null;
        reset();
    }

    public static final class AdInfo {
        /**
         * The vendor whose ad this is, e.g. "MOPUBINTERSTITIAL".
         */
        public final String adId;

        AdInfo(String adId) {
            this.adId = adId;
        }
    }

    /**
     * Window animation used when the ad is shown.
     */
    public enum AnimType {
        ANIM_NULL(0);

        public final int enterAnim;

        AnimType(int enterAnim) {
            this.enterAnim = enterAnim;
        }
    }

    public interface InterstitialAdEventListener {
        void onAdDisplayed();

        void onAdDisplayFailed(AdError error);

        void onAdClicked();

        void onAdClosed();
    }

    /**
     * Shows an in-process interstitial when run on the ad handler. The activity and animation belong
     * to the caller's transition; showAd itself takes none.
     */
    static final class ShowAdTask implements Runnable {
        private final AbstractAd ad;

        ShowAdTask(AbstractAd ad, Activity activity, String placement, AbstractAd.AnimType animType) {
            this.ad = ad;
        }

        @Override
        public final void run() {
            ad.showAd();
        }
    }
}
