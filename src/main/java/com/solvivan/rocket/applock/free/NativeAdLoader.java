package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One native ad load for an app placement. The result always arrives later on the main thread,
 * and not at all once the loader is cancelled.
 */
public final class NativeAdLoader {
    final String placement;
    boolean canceled;

    NativeAdLoader(String placement) {
        this.placement = placement;
    }

    /**
     * Takes the placement's pooled ads when there are any. Otherwise the load fails: with code 1
     * for a placement that was not activated, and with code 2 because no ad placement serves it.
     */
    public final void load(final AdLoaderListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (canceled || listener == null) {
                    return;
                }
                List<NativeAdWrapper> ads = new ArrayList<>(NativeAdManager.fetch(placement));
                if (!ads.isEmpty()) {
                    listener.onAdLoaded(ads);
                } else {
                    listener.onAdLoadFailed(new AdErrorReason(NativeAdManager.isActive(placement) ? 2 : 1));
                }
            }
        });
    }

    public final void loadAds(AdLoaderListener listener) {
        load(listener);
    }

    public final void cancel() {
        canceled = true;
    }

    public final void destroy() {
        cancel();
    }

    public interface AdLoaderListener {
        void onAdLoaded(List<NativeAdWrapper> ads);

        void onAdLoadFailed(AdErrorReason reason);
    }
}
