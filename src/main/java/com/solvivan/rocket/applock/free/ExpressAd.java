package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.View;

/**
 * An ad that builds its own view for an AdWrapper. It reports when it is shown and clicked.
 */
public abstract class ExpressAd extends AdBase {
    private AdEventListener eventListener;

    public ExpressAd(AdSourceConfig config) {
        super(config);
    }

    /**
     * The ad's view, or null when the ad has none of its own.
     */
    public abstract View createAdView(Context context);

    @Override
    public boolean checkViews(Object containerView) {
        return true;
    }

    public final void setEventListener(AdEventListener listener) {
        eventListener = listener;
    }

    final void notifyShown() {
        if (eventListener != null) {
            eventListener.onAdShown();
        }
    }

    /**
     * The wrapped source ad was clicked.
     */
    protected final void handleSourceEvent() {
        clicked = true;
        if (eventListener != null) {
            eventListener.onAdClicked();
        }
    }

    protected void onRelease() {
        eventListener = null;
    }

    public final void release() {
        onRelease();
        reset();
    }

    public interface AdEventListener {
        void onAdShown();

        default void onAdClicked() {
        }
    }
}
