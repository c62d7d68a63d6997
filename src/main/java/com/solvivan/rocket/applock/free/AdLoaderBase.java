package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import java.util.List;

/**
 * Loads ads of one ad placement from its pool. The result arrives later on the main thread.
 */
public abstract class AdLoaderBase {
    protected final String slotId;
    protected final Context context;
    protected AdPool controller;

    public AdLoaderBase(String slotId) {
        this.slotId = slotId;
        this.context = HSApplication.xv();
    }

    protected abstract AdPool getController();

    protected abstract AdBase createAdSource();

    /**
     * Takes up to count ads from the pool; an empty pool gives an error. A null callback is
     * allowed.
     */
    public final void load(final int count, final Callback callback) {
        final List<AdBase> ads = getController().fetchAds(count, null, slotId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                if (callback == null) {
                    getController().putBackAds(ads);
                } else if (ads.isEmpty()) {
                    callback.onError(AdLoaderBase.this, new AdError(2, "no ad for " + slotId));
                } else {
                    callback.onLoaded(AdLoaderBase.this, ads);
                }
            }
        });
    }

    public interface Callback {
        void onError(AdLoaderBase loader, AdError error);

        void onLoaded(AdLoaderBase loader, List<AdBase> ads);
    }
}
