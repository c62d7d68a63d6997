/*
 * Forwards display, click and close events from a directly loaded interstitial ad to the app's
 * AdListener and records analytics for them. Each event name is built from the wrapper's two
 * placements, so one event is counted under an app-side key (IA_APP_<appPlacement>_...) and one
 * under an ad-side key (IA_AD_<adPlacement>_...), each carrying the other placement as its value.
 * Display failures are only logged and are not forwarded, because AdListener has no failure
 * callback.
 */
package com.solvivan.rocket.applock.free;

public final class DirectAdListener implements AbstractAd.InterstitialAdEventListener {
    final InterstitialAdWrapper.AdListener listener;
    final InterstitialAdWrapper wrapper;

    public DirectAdListener(InterstitialAdWrapper wrapper, InterstitialAdWrapper.AdListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public final void onAdDisplayed() {
        // The app listener is called before any analytics, and it is used without a null check, so
        // it must be non-null.
        listener.onAdDisplayed();
        new StringBuilder("AcbInterstitialAdWrapper setInterstitialAdListener() onAdDisplayed() appPlacement ").append(wrapper.appPlacement).append(" adPlacement ").append(wrapper.adPlacement);
        StringBuilder stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(wrapper.appPlacement);
        stringBuilder.append("_InterstitialAd");
        // Example: with appPlacement "lock" and adPlacement "p1", this logs
        // IA_APP_lock_InterstitialAd with AdViewed=p1, and the next call logs
        // IA_AD_p1_InterstitialAd with AdViewed=lock.
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdViewed", wrapper.adPlacement});
        stringBuilder = new StringBuilder("IA_AD_");
        stringBuilder.append(wrapper.adPlacement);
        stringBuilder.append("_InterstitialAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdViewed", wrapper.appPlacement});
        stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(wrapper.appPlacement);
        stringBuilder.append("_InterstitialAd_ShowStatus");
        // A separate ShowStatus event records DisplaySucceed here and DisplayFailed in
        // onAdDisplayFailed, so both outcomes are counted under one event name.
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"DisplaySucceed", wrapper.adPlacement});
    }

    @Override
    public final void onAdDisplayFailed(AdError adErrorWrapper) {
        new StringBuilder("AcbInterstitialAdWrapper setInterstitialAdListener() onAdDisplayFailed() appPlacement ").append(wrapper.appPlacement).append(" adPlacement ").append(wrapper.adPlacement).append(" acbError ").append(adErrorWrapper);
        StringBuilder stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(wrapper.appPlacement);
        stringBuilder.append("_InterstitialAd_ShowStatus");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"DisplayFailed", wrapper.adPlacement});
    }

    @Override
    public final void onAdClicked() {
        // Clicks are logged under both keys, like views, but they get no ShowStatus event.
        listener.onAdClicked();
        new StringBuilder("AcbInterstitialAdWrapper setInterstitialAdListener() onAdClicked() appPlacement ").append(wrapper.appPlacement).append(" adPlacement ").append(wrapper.adPlacement);
        StringBuilder stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(wrapper.appPlacement);
        stringBuilder.append("_InterstitialAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdClicked", wrapper.adPlacement});
        stringBuilder = new StringBuilder("IA_AD_");
        stringBuilder.append(wrapper.adPlacement);
        stringBuilder.append("_InterstitialAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdClicked", wrapper.appPlacement});
    }

    @Override
    public final void onAdClosed() {
        // A close only notifies the listener and sends no analytics event.
        listener.onAdClosed();
        new StringBuilder("AcbInterstitialAdWrapper setInterstitialAdListener() onAdClosed() appPlacement ").append(wrapper.appPlacement).append(" adPlacement ").append(wrapper.adPlacement);
    }
}
