/*
 * Wraps a done-page ad controller as interstitial content. checkAvailable starts loading the ad
 * and races it against a timeout on the main thread, show displays the ad, and release cancels
 * pending callbacks and drops the controller. The controller field is set from outside before
 * checkAvailable runs. With no controller, availability is false and show reports closure at once.
 * Closure goes through the shared InterstitialPlacement instance, either right away or when the ad
 * is dismissed.
 */
package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

public final class AdInterstitialContent implements InterstitialContent {
    DonePageAdController controller;
    /**
     * Main-looper handler that runs the load timeout, so the timeout and release both act on the
     * UI thread.
     */
    Handler handler;

    public AdInterstitialContent() {
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public final void show() {
        if (this.controller == null) {
            InterstitialPlacement.InstanceHolder.getInstance().notifyClosed();
        } else {
            this.controller.showAd(new AdShowListener() {
                @Override
                public final void onAdDismissed() {
                    // Release comes first, so the controller is freed and nulled before the
                    // placement's close listener runs.
                    AdInterstitialContent.this.release();
                    InterstitialPlacement.InstanceHolder.getInstance().notifyClosed();
                }
            });
        }
    }

    @Override
    public final void checkAvailable(final ResultCallback callback) {
        if (this.controller == null) {
            callback.onResult(false);
            return;
        }
        // Gives up when the ad has not loaded within the configured time
        final Runnable timeOutCallback = new Runnable() {
            @Override
            public final void run() {
                // Does nothing when release already nulled the controller or the ad became ready
                // in time.
                if (AdInterstitialContent.this.controller != null && !AdInterstitialContent.this.controller.isReady()) {
                    AdInterstitialContent.this.controller.release();
                    AdInterstitialContent.this.controller = null;
                    callback.onResult(false);
                }
            }
        };
        this.controller.loadAd(new AdReadyListener() {
            @Override
            public final void onAdLoaded() {
                AdInterstitialContent.this.handler.removeCallbacks(timeOutCallback);
                callback.onResult(true);
            }
        });
        // The timeout defaults to 1000 ms when the remote value is absent. It fires only if
        // onAdLoaded did not remove it first.
        this.handler.postDelayed(timeOutCallback, RemoteConfig.getInt(1000, new String[]{"Application", "Modules", "Promote", "InterstitialAdLoadingTimeInMillisecond"}));
    }

    @Override
    public final void release() {
        // A null token removes every pending runnable on this handler, including an outstanding
        // timeout.
        this.handler.removeCallbacksAndMessages(null);
        if (this.controller != null) {
            this.controller.release();
            this.controller = null;
        }
    }

    @Override
    public final String getContentId() {
        return "Ad";
    }
}
