/*
 * Loads interstitial ads for one app placement by trying ad placements in list order until enough
 * ads arrive or the list runs out. loadFromPlacements takes the head of the list, builds an
 * InnerInterstitialAdLoader for it and starts a direct or proxy load. Its callback passes each
 * batch of ads to the caller; on failure it either finishes or recurses with the rest of the list
 * and the remaining count. onLoadFinished fires only for an empty list or from a failure callback,
 * which is also the only place loading goes back to false.
 */
package com.solvivan.rocket.applock.free;

import android.os.RemoteException;

import java.util.List;

public final class InterstitialAdLoaderWrapper {
    public InnerInterstitialAdLoader innerLoader;
    public boolean loading;
    public String appPlacement;

    InterstitialAdLoaderWrapper(String appPlacement) {
        this.appPlacement = appPlacement;
    }

    /**
     * Consumes adPlacementsList by removing its head, so the caller's list must be mutable and is
     * changed. A null or empty list finishes at once without setting loading.
     */
    public final void loadFromPlacements(final List<String> adPlacementsList, final int totalCountNeeded,
                                  final LoadCallback callback) {
        new StringBuilder("AcbInterstitialAdLoaderWrapper realLoadAd() adPlacementsList ")
                .append(adPlacementsList).append(" totalCountNeeded ").append(totalCountNeeded);
        if (adPlacementsList == null || adPlacementsList.isEmpty()) {
            callback.onLoadFinished();
            return;
        }
        this.loading = true;
        final String placement = adPlacementsList.remove(0);
        this.innerLoader = InnerInterstitialAdManager.createLoader(this.appPlacement, placement);
        final InnerInterstitialAdLoader loader = this.innerLoader;
        InnerInterstitialAdLoader.LoaderCallback postCallback = new InnerInterstitialAdLoader.LoaderCallback() {
            // Counts only the ads received for this placement; each recursive call creates a fresh
            // callback with its own count.
            private int loadedCount = 0;

            @Override
            public final void onAdReceived(List<InterstitialAdWrapper> list) {
                loadedCount = loadedCount + list.size();
                callback.onPlacementAdsReceived(list);
                new StringBuilder("AcbInterstitialAdLoaderWrapper realLoadAd() onAdReceived() ")
                        .append(placement).append(" list ").append(list);
            }

            @Override
            public final void onLoadFailed(AdError adErrorWrapper) {
                new StringBuilder("AcbInterstitialAdLoaderWrapper realLoadAd() onAdFinished() ")
                        .append(placement).append(" ; AcbError :").append(adErrorWrapper);
                // Example: 3 ads are needed, the first placement returns 2 and then fails, and one
                // placement is left; since 2 < 3, the next placement is tried for 3 - 2 = 1 ad.
                if (adPlacementsList == null || adPlacementsList.isEmpty() || loadedCount >= totalCountNeeded) {
                    callback.onLoadFinished();
                    // Because loadedCount belongs to this callback, the AppLoad outcome reflects
                    // only ads from the last placement tried.
                    if (loadedCount > 0) {
                        AnalyticsTracker.logEventWithPairs("IA_APP_" + InterstitialAdLoaderWrapper.this.appPlacement + "_InterstitialAd",
                                new String[]{"AppLoad", "load_success"});
                    } else {
                        AnalyticsTracker.logEventWithPairs("IA_APP_" + InterstitialAdLoaderWrapper.this.appPlacement + "_InterstitialAd",
                                new String[]{"AppLoad", "load_failed"});
                    }
                    InterstitialAdLoaderWrapper.this.loading = false;
                    return;
                }
                // The recursion keeps loading true and passes on the reduced count.
                InterstitialAdLoaderWrapper.this.loadFromPlacements(adPlacementsList, totalCountNeeded - loadedCount, callback);
            }
        };
        InnerInterstitialAdManager.markLoadStarted(loader.adPlacement);
        StringBuilder stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(loader.appPlacement);
        stringBuilder.append("_InterstitialAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"AdLoad", "load_start_" + loader.adPlacement});
        stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(loader.appPlacement);
        stringBuilder.append("_InterstitialAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"StartFetchLoad", loader.adPlacement});
        stringBuilder = new StringBuilder("IA_AD_");
        stringBuilder.append(loader.adPlacement);
        stringBuilder.append("_InterstitialAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"StartFetchLoad", loader.appPlacement});
        new StringBuilder("InnerInterstitialAdLoader load() count ").append(totalCountNeeded)
                .append(" appPlacement ").append(loader.appPlacement);
        // The flag is set before either loader starts; the failure callbacks clear it.
        loader.loadingFlag = true;
        // Each InnerInterstitialAdLoader constructor sets only one of these two fields, so
        // normally only one branch runs.
        if (loader.directLoader != null) {
            loader.directLoader.load(totalCountNeeded,
                    new DirectLoaderCallback(loader, postCallback));
        }
        if (loader.proxyLoader != null) {
            try {
                ProxyInterstitialAdLoader proxyLoader = loader.proxyLoader;
                ProxyLoaderCallback proxyCallback = new ProxyLoaderCallback(loader, postCallback);
                if (!proxyLoader.cancelled) {
                    proxyLoader.loader.loadAd(new ProxyInterstitialAdLoader.MainThreadLoadListener(proxyLoader, proxyCallback));
                }
            } catch (RemoteException e) {
                e.printStackTrace();
                loader.loadingFlag = false;
                postCallback.onLoadFailed(null);
            }
        }
    }

    public interface LoadCallback {
        void onPlacementAdsReceived(List<InterstitialAdWrapper> list);

        void onLoadFinished();
    }
}
