package com.solvivan.rocket.applock.free;

/**
 * Reports views and clicks of a native ad to the page that shows it; NativeAdClickTracker$1 hands
 * the ad's clicks on.
 */
public final class NativeAdClickTracker {

    private NativeAdClickTracker() {
    }

    public interface NativeAdTrackerListener {
        void onAdViewed();

        void onAdClicked();
    }
}
