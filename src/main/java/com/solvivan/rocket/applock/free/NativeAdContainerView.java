/*
 * Thin alias layer over NativeAdContainer: the four view methods all pass their view to
 * setContentView. The three ad methods all pass the wrapper's ad, with an empty string, to the
 * superclass fillNativeAd.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.View;

/**
 * Container that a screen fills with its own ad layout and then with a native ad.
 */
public final class NativeAdContainerView extends NativeAdContainer {
    public NativeAdContainerView(Context context) {
        super(context);
    }

    public final void addContentView(View view) {
        setContentView(view);
    }

    public final void bindView(View view) {
        setContentView(view);
    }

    public final void attachView(View view) {
        setContentView(view);
    }

    public final void setAdView(View view) {
        setContentView(view);
    }

    public final void fillNativeAd(NativeAdWrapper nativeAd) {
        // nativeAd must not be null, because its ad field is read directly.
        fillNativeAd(nativeAd.ad, "");
    }

    public final void bindAd(NativeAdWrapper nativeAd) {
        fillNativeAd(nativeAd);
    }

    public final void setNativeAd(NativeAdWrapper nativeAd) {
        fillNativeAd(nativeAd);
    }
}
