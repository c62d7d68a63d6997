/*
 * Adapts proxy load results to the LoaderCallback used by the loader wrapper. A success delivers
 * one ad, wrapped with this loader's placements in a one-element list. A failure converts the
 * parcelable error into an AdError, reports it, logs it under both analytics keys when present,
 * and clears the loader's loadingFlag.
 */
package com.solvivan.rocket.applock.free;

import com.bridazo.test.interstitialproxy.ParcelableAcbError;

import java.util.ArrayList;

public final class ProxyLoaderCallback implements ProxyInterstitialAdLoader.AdLoadCallback {
    final InnerInterstitialAdLoader.LoaderCallback listener;
    final InnerInterstitialAdLoader loader;

    public ProxyLoaderCallback(InnerInterstitialAdLoader innerInterstitialAdLoader, InnerInterstitialAdLoader.LoaderCallback loaderCallback) {
        this.loader = innerInterstitialAdLoader;
        this.listener = loaderCallback;
    }

    @Override
    public final void onAdLoaded(final ProxyInterstitialAd proxyAd) {
        // The proxy path delivers a single ad per success, so this list always has exactly one
        // element, whereas the direct path can report several ads.
        this.listener.onAdReceived(new ArrayList<InterstitialAdWrapper>() {
            {
                add(new InterstitialAdWrapper(ProxyLoaderCallback.this.loader.appPlacement, ProxyLoaderCallback.this.loader.adPlacement, proxyAd));
            }
        });
        new StringBuilder("InnerInterstitialAdLoader loaderProxy load() onAdReceived() load_succeed_ appPlacement ").append(this.loader.appPlacement).append(" adPlacement ").append(this.loader.adPlacement).append(" adproxy ").append(proxyAd);
        // Logged after the listener has run; for example, adPlacement p1 gives the value
        // load_succeed_p1 under IA_APP_<appPlacement>_InterstitialAd.
        StringBuilder stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(this.loader.appPlacement);
        stringBuilder.append("_InterstitialAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdLoad", "load_succeed_" + this.loader.adPlacement});
        stringBuilder = new StringBuilder("IA_AD_");
        stringBuilder.append(this.loader.adPlacement);
        stringBuilder.append("_InterstitialAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdLoad", "load_succeed_" + this.loader.appPlacement});
    }

    @Override
    public final void onAdLoadFailed(ParcelableAcbError parcelableAcbError) {
        AdError adErrorWrapper;
        InnerInterstitialAdLoader.LoaderCallback loaderCallback = this.listener;
        // A null parcelable error becomes a null AdError; the listener is still told of the
        // failure, but no analytics event is logged.
        if (parcelableAcbError == null) {
            adErrorWrapper = null;
        } else {
            // Copies errorCode, message and extras into the app-side AdError type used by the rest
            // of the loader chain.
            adErrorWrapper = new AdError(parcelableAcbError.errorCode, parcelableAcbError.message, parcelableAcbError.extras);
        }
        loaderCallback.onLoadFailed(adErrorWrapper);
        if (parcelableAcbError != null) {
            new StringBuilder("InnerInterstitialAdLoader loaderProxy load() onAdFinished() load_failed_ appPlacement ").append(this.loader.appPlacement).append(" adPlacement ").append(this.loader.adPlacement).append(" parcelableAcbError ").append(parcelableAcbError);
            StringBuilder stringBuilder = new StringBuilder("IA_APP_");
            stringBuilder.append(this.loader.appPlacement);
            stringBuilder.append("_InterstitialAd");
            AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdLoad", "load_failed_" + this.loader.adPlacement});
            stringBuilder = new StringBuilder("IA_AD_");
            stringBuilder.append(this.loader.adPlacement);
            stringBuilder.append("_InterstitialAd");
            AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdLoad", "load_failed_" + this.loader.appPlacement});
        }
        // The flag is cleared on every failure, while a successful load leaves it true.
        this.loader.loadingFlag = false;
    }
}
