/*
 * Plays the same role as the direct listener for ads shown through the proxy. It forwards display,
 * click and close events to the app's AdListener and logs them under IA_APP_ and IA_AD_ keys built
 * from the wrapper's placements. Its ShowStatus values are ProxyDisplaySucceed and
 * ProxyDisplayFailed, so proxy and direct display outcomes can be told apart under the same event
 * name.
 */
package com.solvivan.rocket.applock.free;

public final class ProxyAdListener implements AbstractAd.InterstitialAdEventListener {
    final InterstitialAdWrapper.AdListener listener;
    final InterstitialAdWrapper wrapper;

    public ProxyAdListener(InterstitialAdWrapper wrapper, InterstitialAdWrapper.AdListener listener) {
        this.wrapper = wrapper;
        this.listener = listener;
    }

    @Override
    public final void onAdDisplayed() {
        // The listener is called before analytics, and without a null check, so it must be
        // non-null.
        listener.onAdDisplayed();
        new StringBuilder("AcbInterstitialAdWrapper setInterstitialAdListener() onAdDisplayed() proxy appPlacement ").append(wrapper.appPlacement).append(" adPlacement ").append(wrapper.adPlacement);
        StringBuilder stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(wrapper.appPlacement);
        stringBuilder.append("_InterstitialAd");
        // Example: with app placement "lock" and ad placement "p2", this logs
        // IA_APP_lock_InterstitialAd with AdViewed=p2, followed by IA_AD_p2_InterstitialAd with
        // AdViewed=lock.
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdViewed", wrapper.adPlacement});
        stringBuilder = new StringBuilder("IA_AD_");
        stringBuilder.append(wrapper.adPlacement);
        stringBuilder.append("_InterstitialAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdViewed", wrapper.appPlacement});
        stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(wrapper.appPlacement);
        stringBuilder.append("_InterstitialAd_ShowStatus");
        // The ShowStatus event is logged only under the app-side key, with the ad placement as its
        // value.
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"ProxyDisplaySucceed", wrapper.adPlacement});
    }

    @Override
    public final void onAdDisplayFailed(AdError adErrorWrapper) {
        new StringBuilder("AcbInterstitialAdWrapper setInterstitialAdListener() proxy onAdDisplayFailed() appPlacement ").append(wrapper.appPlacement).append(" adPlacement ").append(wrapper.adPlacement).append(" acbError ").append(adErrorWrapper);
        StringBuilder stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(wrapper.appPlacement);
        stringBuilder.append("_InterstitialAd_ShowStatus");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"ProxyDisplayFailed", wrapper.adPlacement});
    }

    @Override
    public final void onAdClicked() {
        // Clicks are logged under both keys but get no ShowStatus event.
        listener.onAdClicked();
        new StringBuilder("AcbInterstitialAdWrapper setInterstitialAdListener() proxy onAdClicked() appPlacement ").append(wrapper.appPlacement).append(" adPlacement ").append(wrapper.adPlacement);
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
        // A close is forwarded only and sends no analytics event.
        listener.onAdClosed();
        new StringBuilder("AcbInterstitialAdWrapper setInterstitialAdListener() proxyonAdClosed() appPlacement ").append(wrapper.appPlacement).append(" adPlacement ").append(wrapper.adPlacement);
    }
}
