/*
 * Abstract native ad with text, image, rating and video accessors plus destroy; the loaded
 * listener receives each ad, and the inherited zzbe result is what a view binder forwards.
 */
package com.solvivan.rocket.applock.free;

import java.util.List;

/**
 * Inherits zzbe from BindableNativeAd, so it can be passed to NativeAdViewBinder.setNativeAd.
 */
public abstract class UnifiedNativeAd extends BindableNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }

    public abstract void destroy();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract CharSequence getHeadline();

    public abstract Image getIcon();

    public abstract List<Image> getImages();

    public abstract CharSequence getPrice();

    public abstract Double getStarRating();

    public abstract CharSequence getStore();

    public abstract VideoController getVideoController();
}
