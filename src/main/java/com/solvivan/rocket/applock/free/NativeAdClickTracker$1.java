package com.solvivan.rocket.applock.free;

/**
 * Passes the clicks of a native ad to a NativeAdTrackerListener.
 */
public final class NativeAdClickTracker$1 implements NativeAd3.NativeAdWrapperListener {
    final NativeAdClickTracker.NativeAdTrackerListener listener;

    public NativeAdClickTracker$1(NativeAdClickTracker.NativeAdTrackerListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onAdClicked() {
        if (listener != null) {
            listener.onAdClicked();
        }
    }
}
