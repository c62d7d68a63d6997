/*
 * A view for express ads tied to one app placement. The ad placement is resolved through
 * ExpressAdManager.getPlacementToFetch at construction and passed to AdWrapper.
 * setExpressAdViewListener wraps an optional ExpressAdListener in an AdWrapper.AdViewListener,
 * which forwards shown and click events and logs them under app-side and ad-side analytics keys.
 * hasShown limits AdViewed to the first display after construction or reset, while AdSwitched is
 * logged on every display.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

public final class ExpressAdWrapperView extends AdWrapper {
    /**
     * Keeps the interval last passed to setAutoSwitchAd.
     */
    private int autoSwitchInterval = 0;
    private String appPlacement;
    private String adPlacement;
    /**
     * Set once AdViewed has been logged; reset() clears it.
     */
    private boolean hasShown;

    public interface ExpressAdListener {
        void onExpressAdShown();

        void onExpressAdClicked();
    }

    /**
     * Uses cpmFirst true, so the first mapped placement is taken whatever its activation or pool
     * count; both calls return the same placement as long as the mapping does not change between
     * them.
     */
    public ExpressAdWrapperView(Context context, String appPlacement) {
        super(context, ExpressAdManager.getPlacementToFetch(appPlacement, true), "");
        this.appPlacement = appPlacement;
        this.adPlacement = ExpressAdManager.getPlacementToFetch(appPlacement, true);
    }

    // The byte parameter only distinguishes this overload; it resolves the placement with cpmFirst off.
    public ExpressAdWrapperView(Context context, String appPlacement, byte overloadMarker) {
        // With cpmFirst false, an inactive or unmapped app placement gives an empty ad placement,
        // and the pool-count check can pick a mapped placement other than the first.
        super(context, ExpressAdManager.getPlacementToFetch(appPlacement, false), "");
        this.appPlacement = appPlacement;
        this.adPlacement = ExpressAdManager.getPlacementToFetch(appPlacement, false);
    }

    private AdContentLayout getContentLayout() {
        // Binds each content role of the native layout to a view ID inside the given layout
        // resource.
        AdContentLayout nativeAdLayout = new AdContentLayout(R.layout.da);
        nativeAdLayout.titleViewId = R.id.b2;
        nativeAdLayout.descriptionViewId = R.id.av;
        nativeAdLayout.iconViewId = R.id.b9;
        nativeAdLayout.primaryViewId = R.id.af;
        nativeAdLayout.actionViewId = R.id.aa;
        nativeAdLayout.choiceViewId = R.id.ai;
        return nativeAdLayout;
    }

    @Override
    public final void reset() {
        // Clearing hasShown before super.reset makes the next display after a reset log AdViewed
        // again.
        this.hasShown = false;
        super.reset();
    }

    @Override
    public final void setAutoSwitchAd(int interval) {
        this.autoSwitchInterval = interval;
        super.setAutoSwitchAd(interval);
    }

    public final void setExpressAdViewListener(ExpressAdListener expressAdListener) {
        new StringBuilder("AcbExpressAdWrapperView setExpressAdViewListener() appPlacement ").append(this.appPlacement).append(" adPlacement ").append(this.adPlacement);
        // The anonymous listener captures expressAdListener, which may be null, so both callbacks
        // check it before forwarding.
        super.setExpressAdViewListener(new AdWrapper.AdViewListener() {
            @Override
            public final void onAdShown(AdWrapper adView) {
                if (expressAdListener != null) {
                    expressAdListener.onExpressAdShown();
                }
                new StringBuilder("AcbExpressAdWrapperView setExpressAdViewListener() onAdShown() acbExpressAdView ").append(adView);
                // Example: one display followed by two auto-switches logs AdViewed once per key
                // and AdSwitched three times per key.
                if (!ExpressAdWrapperView.this.hasShown) {
                    StringBuilder stringBuilder = new StringBuilder("IA_APP_");
                    stringBuilder.append(ExpressAdWrapperView.this.appPlacement);
                    stringBuilder.append("_ExpressAd");
                    AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdViewed", ExpressAdWrapperView.this.adPlacement});
                    stringBuilder = new StringBuilder("IA_AD_");
                    stringBuilder.append(ExpressAdWrapperView.this.adPlacement);
                    stringBuilder.append("_ExpressAd");
                    AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdViewed", ExpressAdWrapperView.this.appPlacement});
                    ExpressAdWrapperView.this.hasShown = true;
                }
                // AdSwitched is logged on every onAdShown, including the first display.
                StringBuilder stringBuilder = new StringBuilder("IA_APP_");
                stringBuilder.append(ExpressAdWrapperView.this.appPlacement);
                stringBuilder.append("_ExpressAd");
                AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdSwitched", ExpressAdWrapperView.this.adPlacement});
                stringBuilder = new StringBuilder("IA_AD_");
                stringBuilder.append(ExpressAdWrapperView.this.adPlacement);
                stringBuilder.append("_ExpressAd");
                AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdSwitched", ExpressAdWrapperView.this.appPlacement});
            }

            @Override
            public final void onAdClicked(AdWrapper adViewWrapper) {
                if (expressAdListener != null) {
                    expressAdListener.onExpressAdClicked();
                }
                new StringBuilder("AcbExpressAdWrapperView setExpressAdViewListener() onAdClicked() acbExpressAdView :").append(adViewWrapper);
                StringBuilder stringBuilder = new StringBuilder("IA_APP_");
                stringBuilder.append(ExpressAdWrapperView.this.appPlacement);
                stringBuilder.append("_ExpressAd");
                AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdClicked", ExpressAdWrapperView.this.adPlacement});
                stringBuilder = new StringBuilder("IA_AD_");
                stringBuilder.append(ExpressAdWrapperView.this.adPlacement);
                stringBuilder.append("_ExpressAd");
                AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdClicked", ExpressAdWrapperView.this.appPlacement});
            }
        });
    }

    /**
     * Passes a raw AdViewListener straight through, with no ExpressAdListener forwarding and no
     * analytics.
     */
    @Override
    public final void setExpressAdViewListener(AdWrapper.AdViewListener listener) {
        super.setExpressAdViewListener(listener);
    }
}
