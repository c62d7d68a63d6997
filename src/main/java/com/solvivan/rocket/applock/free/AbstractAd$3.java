package com.solvivan.rocket.applock.free;

import android.app.Activity;

/**
 * Shows an in-process interstitial when run on the ad handler. The activity and animation belong
 * to the caller's transition; showAd itself takes none.
 */
final class AbstractAd$3 implements Runnable {
    private final AbstractAd ad;

    AbstractAd$3(AbstractAd ad, Activity activity, String placement, AbstractAd.AnimType animType) {
        this.ad = ad;
    }

    @Override
    public final void run() {
        ad.showAd();
    }
}
