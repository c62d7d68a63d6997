package com.solvivan.rocket.applock.free;

/**
 * Reports views and clicks of a native ad to the page that shows it; AdClickForwarder hands
 * the ad's clicks on.
 */
public final class NativeAdClickTracker {

    private NativeAdClickTracker() {
    }

    public interface NativeAdTrackerListener {
        void onAdViewed();

        void onAdClicked();
    }

    /**
     * Passes the clicks of a native ad to a NativeAdTrackerListener.
     */
    public static final class AdClickForwarder implements NativeAdWrapper.NativeAdWrapperListener {
        final NativeAdClickTracker.NativeAdTrackerListener listener;

        public AdClickForwarder(NativeAdClickTracker.NativeAdTrackerListener listener) {
            this.listener = listener;
        }

        @Override
        public final void onAdClicked() {
            if (listener != null) {
                listener.onAdClicked();
            }
        }
    }
}
