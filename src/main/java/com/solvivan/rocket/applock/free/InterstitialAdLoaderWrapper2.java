package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import com.bridazo.test.interstitialproxy.ParcelableAcbError;

public final class InterstitialAdLoaderWrapper2 {
    final Handler mainHandler;
    public final AcbInterstitialAdLoader loader;
    /**
     * Read on the main thread by the load listener. Once true, a loaded ad is destroyed instead of
     * delivered, and a failure is dropped.
     */
    public boolean cancelled;

    public InterstitialAdLoaderWrapper2(AcbInterstitialAdLoader loader) {
        this.loader = loader;
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Both methods are invoked on the main thread.
     */
    public interface AdLoadCallback {
        void onAdLoaded(InterstitialAdWrapper2 interstitialAd);

        void onAdLoadFailed(ParcelableAcbError acbError);
    }
}
