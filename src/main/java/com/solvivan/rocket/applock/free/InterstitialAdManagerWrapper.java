/*
 * Static entry points for interstitial ads per app placement: preloading each configured ad
 * placement, fetching ready ads, logging ad chances and creating loader wrappers. The ad
 * placements for an app placement come from PlacementReceiverManager.PlacementLists. fetchAds
 * picks among them either by highest CPM or by the first non-empty result, depending on the
 * preloaded flag.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class InterstitialAdManagerWrapper {
    /**
     * Stores the wall-clock milliseconds of the last recorded chance for each app placement, in a
     * map safe for concurrent access.
     */
    private static final Map<String, Long> lastChanceTimes = new ConcurrentHashMap<>();
    /**
     * Chooses between the highest-CPM strategy and the first-non-empty strategy in fetchAds.
     */
    private static boolean preloaded = false;

    /**
     * Does nothing, not even analytics, when no ad placements are configured; otherwise asks
     * InnerInterstitialAdManager to preload each ad placement in list order.
     */
    public static void preloadAppPlacement(String appPlacement) {
        new StringBuilder("AcbInterstitialAdManagerWrapper preload() appPlacement : ")
                .append(appPlacement).append(" count 1");
        List<String> placementList = PlacementReceiverManager.PlacementLists.getPlacements(appPlacement);
        if (placementList.isEmpty()) {
            return;
        }
        AnalyticsTracker.logEventWithPairs("IA_APP_" + appPlacement + "_InterstitialAd",
                new String[]{"AppPreload", "start_preload"});
        for (final String placement : placementList) {
            InnerInterstitialAdManager.preload(appPlacement, placement);
        }
    }

    /**
     * Always returns a non-null list, possibly empty, and logs either fetch_success or
     * fetch_failed.
     */
    public static List<InterstitialAdWrapper> fetchAds(String appPlacement) {
        List<InterstitialAdWrapper> adWrapperList;
        List<String> placementList = PlacementReceiverManager.PlacementLists.getPlacements(appPlacement);
        if (placementList.isEmpty()) {
            AnalyticsTracker.logEventWithPairs("IA_APP_" + appPlacement + "_InterstitialAd",
                    new String[]{"AppFetch", "fetch_failed"});
            adWrapperList = new ArrayList<>();
        } else {
            adWrapperList = new ArrayList<>();
            StringBuilder cpmDetail = new StringBuilder();
            if (preloaded) {
                String bestPlacement = null;
                String tmpPlacement;
                float cpm = 0.0F;
                float bestCpm = 0.0F;
                // Example: with CPMs a=0.5, b=1.2 and c=1.2, b wins because a tie does not replace
                // the best, and cpmDetail becomes "a-0.5&b-1.2&c-1.2&".
                for (String placement : placementList) {
                    cpm = InnerInterstitialAdManager.getCpm(placement);
                    if (cpm > 0) {
                        cpmDetail.append(placement).append("-").append(String.valueOf(cpm)).append("&");
                    }
                    // The strict comparison against a best that starts at 0 means a placement with
                    // zero or negative CPM is never chosen; if none is positive, bestPlacement
                    // stays null and nothing is fetched.
                    if (cpm > bestCpm) {
                        tmpPlacement = placement;
                        bestCpm = cpm;
                    } else {
                        tmpPlacement = bestPlacement;
                    }
                    new StringBuilder("AcbInterstitialAdManagerWrapper fetchOne() adPlacement : ")
                            .append(placement).append(" cpm ").append(cpm);
                    bestPlacement = tmpPlacement;
                }
                if (bestPlacement != null) {
                    AnalyticsTracker.logEventWithPairs("IA_AD_" + bestPlacement + "_CpmCompare",
                            new String[]{"CpmDetail", cpmDetail.toString()});
                    new StringBuilder("AcbInterstitialAdManagerWrapper fetchOne() adPlacementToFetch : ")
                            .append(bestPlacement).append(" Highest cpm ").append(bestCpm);
                    adWrapperList.addAll(InnerInterstitialAdManager.fetch(appPlacement, bestPlacement));
                }
            } else {
                // Stops at the first ad placement whose fetch returns any ads, so only that
                // placement's ads are returned.
                Iterator<String> iterator = placementList.iterator();
                while (iterator.hasNext()) {
                    adWrapperList.addAll(InnerInterstitialAdManager.fetch(appPlacement, iterator.next()));
                    if (adWrapperList.size() > 0) {
                        break;
                    }
                }
            }
            if (adWrapperList.isEmpty()) {
                AnalyticsTracker.logEventWithPairs("IA_APP_" + appPlacement + "_InterstitialAd",
                        new String[]{"AppFetch", "fetch_failed"});
            } else {
                AnalyticsTracker.logEventWithPairs("IA_APP_" + appPlacement + "_InterstitialAd",
                        new String[]{"AppFetch", "fetch_success"});
            }
            new StringBuilder("AcbInterstitialAdManagerWrapper fetchOne() result  : ")
                    .append(adWrapperList);
        }
        return adWrapperList;
    }

    public static void recordFrontChanceWasted(String appPlacement) {
        AnalyticsTracker.logEventWithPairs("IA_APP_Placement_Interstitial_AdFrontChance", new String[]{"AppPlacement", appPlacement});
    }

    /**
     * The first chance for a placement logs -1, and later ones log the elapsed milliseconds
     * through formatTimeRange. Unlike the express version, there is no activation check and no
     * wasted-chance event.
     */
    public static void recordAdChance(String appPlacement) {
        long time = lastChanceTimes.containsKey(appPlacement)
                ? System.currentTimeMillis() - lastChanceTimes.get(appPlacement).longValue() : -1;
        StringBuilder stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(appPlacement);
        stringBuilder.append("_InterstitialAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(),
                new String[]{"Chance", PlacementUtils.formatTimeRange(time)});
        lastChanceTimes.put(appPlacement, Long.valueOf(System.currentTimeMillis()));
    }

    /**
     * Each call creates a new wrapper with its own loading state.
     */
    public static InterstitialAdLoaderWrapper createLoader(String appPlacement) {
        return new InterstitialAdLoaderWrapper(appPlacement);
    }
}
