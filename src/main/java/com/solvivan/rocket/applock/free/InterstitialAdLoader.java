package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Loads interstitial ads of one ad placement in this process. No vendor of this build serves
 * interstitials, so a load fails; the result arrives later on the main thread unless cancelled.
 */
public final class InterstitialAdLoader {
    final String adPlacement;
    private boolean canceled;

    InterstitialAdLoader(String adPlacement) {
        this.adPlacement = adPlacement;
    }

    public final void load(int count, final LoadListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (!canceled) {
                    listener.onAdLoadFailed(new AdError(2, "no interstitial ad for " + adPlacement));
                }
            }
        });
    }

    public final void cancel() {
        canceled = true;
    }

    public interface LoadListener {
        void onAdLoadFailed(AdError adError);

        void onAdLoaded(List<AbstractAd> ads);
    }
}
