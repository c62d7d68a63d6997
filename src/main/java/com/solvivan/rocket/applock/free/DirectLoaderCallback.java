/*
 * Adapts results from an InterstitialAdLoader to the LoaderCallback used by the loader wrapper.
 * Each loaded ad is wrapped with the placements of its InnerInterstitialAdLoader, and load success
 * or failure is logged under both app-side and ad-side analytics keys. On failure it also clears
 * the loader's loadingFlag, which the starting code sets to true before the load begins.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.List;

public final class DirectLoaderCallback implements InterstitialAdLoader.LoadListener {
    final InnerInterstitialAdLoader.LoaderCallback listener;
    final InnerInterstitialAdLoader loader;

    public DirectLoaderCallback(InnerInterstitialAdLoader innerInterstitialAdLoader, InnerInterstitialAdLoader.LoaderCallback loaderCallback) {
        this.loader = innerInterstitialAdLoader;
        this.listener = loaderCallback;
    }

    @Override
    public final void onAdLoadFailed(AdError adError) {
        // The listener is called first, even when the error is null; the failure analytics are
        // sent only when an error object is present.
        this.listener.onLoadFailed(adError);
        if (adError != null) {
            new StringBuilder("InnerInterstitialAdLoader loader load() onAdFinished() load_failed_ appPlacement ").append(this.loader.appPlacement).append(" adPlacement ").append(this.loader.adPlacement).append(" AcbError ").append(adError);
            StringBuilder stringBuilder = new StringBuilder("IA_APP_");
            stringBuilder.append(this.loader.appPlacement);
            stringBuilder.append("_InterstitialAd");
            AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdLoad", "load_failed_" + this.loader.adPlacement});
            stringBuilder = new StringBuilder("IA_AD_");
            stringBuilder.append(this.loader.adPlacement);
            stringBuilder.append("_InterstitialAd");
            AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdLoad", "load_failed_" + this.loader.appPlacement});
        }
        // The flag is cleared on every failure, with or without an error, while onAdLoaded leaves
        // it set.
        this.loader.loadingFlag = false;
    }

    @Override
    public final void onAdLoaded(final List<AbstractAd> ads) {
        // A double-brace initializer: an anonymous ArrayList subclass fills itself with one
        // wrapper per loaded ad, and every wrapper shares this loader's appPlacement and
        // adPlacement. An empty ads list gives an empty list.
        this.listener.onAdReceived(new ArrayList<InterstitialAdWrapper>() {
            {
                for (AbstractAd acbInterstitialAd : ads) {
                    add(new InterstitialAdWrapper(DirectLoaderCallback.this.loader.appPlacement, DirectLoaderCallback.this.loader.adPlacement, acbInterstitialAd));
                }
            }
        });
        new StringBuilder("InnerInterstitialAdLoader loader load() onAdReceived() load_succeed appPlacement ").append(this.loader.appPlacement).append(" adPlacement ").append(this.loader.adPlacement).append(" list ").append(ads);
        StringBuilder stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(this.loader.appPlacement);
        stringBuilder.append("_InterstitialAd");
        // Example: for adPlacement p1 the value is "load_succeed_p1", logged under
        // IA_APP_<appPlacement>_InterstitialAd; the ad-side event that follows carries the app
        // placement instead.
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdLoad", "load_succeed_" + this.loader.adPlacement});
        stringBuilder = new StringBuilder("IA_AD_");
        stringBuilder.append(this.loader.adPlacement);
        stringBuilder.append("_InterstitialAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdLoad", "load_succeed_" + this.loader.appPlacement});
    }
}
