package com.solvivan.rocket.applock.free;

import java.util.List;

/**
 * This class does not extend BindableNativeAd, so setNativeAd cannot take it, even though it declares its
 * own zzbe.
 */
public abstract class NativeContentAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd contentAd);
    }

    public abstract String getAdvertiser();

    public abstract String getBody();

    public abstract String getCallToAction();

    public abstract String getHeadline();

    public abstract BindableNativeAd.Image getIcon();

    public abstract List<BindableNativeAd.Image> getImages();

    public abstract String getPrice();

    public abstract Double getStarRating();

    public abstract String getStore();

    public abstract VideoController getVideoController();

    public abstract Object zzbe();

    public abstract Object zzbh();
}
