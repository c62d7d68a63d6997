package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A loaded native ad. A NativeAdContainer registers its views with the ad, and the ad puts its
 * texts into them. release() unbinds the views and destroys the ad.
 */
public abstract class AbstractNativeAd extends AdBase {
    public boolean released;
    public Throwable releaseStackTrace;
    public boolean invalid;
    public boolean destroyed;
    public EventListener eventListener;
    private NativeAdContainer container;

    public AbstractNativeAd(AdSourceConfig config) {
        super(config);
    }

    public abstract boolean isMissingRequiredViews(NativeAdContainer container);

    protected abstract void onBindViews(View view, List<View> clickableViews);

    public abstract void unbindView();

    public abstract String getCallToAction();

    public abstract String getBody();

    public abstract String getIconUrl();

    public abstract String getMainImageUrl();

    public abstract boolean isNativeAd();

    public abstract String getTitle();

    public abstract String getPrivacyUrl();

    public String getSubtitle() {
        return null;
    }

    public final AdVendorConfig getVendorConfig() {
        return getVendor();
    }

    @Override
    public boolean checkViews(Object containerView) {
        return containerView instanceof NativeAdContainer && !isMissingRequiredViews((NativeAdContainer) containerView);
    }

    /**
     * Types of the container views that take the ad's clicks when the vendor config names none.
     */
    public List<String> getClickableViewTypes() {
        return new ArrayList<>(Arrays.asList("image", "icon", "title", "body", "subtitle", "callToAction"));
    }

    public boolean shouldShowAdCorner() {
        return true;
    }

    public final void registerViews(NativeAdContainer container, List<View> clickableViews, boolean report, String strategyId) {
        this.container = container;
        bindView(container);
        onBindViews(container.getContentView(), clickableViews);
    }

    public final void unregisterViews() {
        if (container != null) {
            unbindView();
            container = null;
        }
    }

    /**
     * The view added to the container; the content view itself unless a vendor wraps it.
     */
    public View createAdView(NativeAdContainer container, Context context, View contentView) {
        return contentView;
    }

    /**
     * Puts the ad's texts into the container's text views.
     */
    protected void bindView(NativeAdContainer container) {
        setText(container.getAdTitleView(), getTitle());
        setText(container.getAdSubTitleView(), getSubtitle());
        setText(container.getAdBodyView(), getBody());
        setText(container.getAdActionView(), getCallToAction());
    }

    private static void setText(View view, String text) {
        if (view instanceof TextView && text != null) {
            ((TextView) view).setText(text);
        }
    }

    protected final void notifyAdClicked() {
        clicked = true;
        if (eventListener != null) {
            eventListener.onEvent();
        }
    }

    /**
     * Unbinds the views and destroys the ad. Later calls do nothing.
     */
    public final void release() {
        if (released) {
            return;
        }
        released = true;
        releaseStackTrace = new Throwable();
        unregisterViews();
        reset();
    }

    @Override
    protected void destroy() {
        destroyed = true;
        super.destroy();
    }

    public interface EventListener {
        void onEvent();
    }
}
