package com.solvivan.rocket.applock.free;

/**
 * A native ad handed to a screen. It wraps the loaded ad and passes its clicks to one listener.
 */
public final class NativeAdWrapper {
    public final AbstractNativeAd ad;

    public NativeAdWrapper(AbstractNativeAd ad) {
        this.ad = ad;
    }

    /**
     * Replaces any earlier listener; null stops the click callbacks.
     */
    public final void setListener(final NativeAdWrapperListener listener) {
        ad.eventListener = listener == null ? null : new AbstractNativeAd.EventListener() {
            @Override
            public final void onEvent() {
                listener.onAdClicked();
            }
        };
    }

    public final void setNativeAdListener(NativeAdWrapperListener listener) {
        setListener(listener);
    }

    public interface NativeAdWrapperListener {
        void onAdClicked();
    }
}
