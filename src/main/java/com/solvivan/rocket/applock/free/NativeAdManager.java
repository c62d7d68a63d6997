package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Native ads by app placement ("Done", "FastBoost", "AppLockerNative" ...). A placement must be
 * activated before its loads can succeed. No ad placement of this build serves a native app
 * placement, so fetches give no ads and every load ends in onAdLoadFailed.
 */
public final class NativeAdManager {
    private static final Set<String> activePlacements = new HashSet<>();

    private NativeAdManager() {
    }

    public static void activate(String appPlacement) {
        synchronized (activePlacements) {
            activePlacements.add(appPlacement);
        }
    }

    public static void activatePlacement(String appPlacement) {
        activate(appPlacement);
    }

    /**
     * Activates the placement so that its ads are requested ahead of the page that shows them.
     */
    public static void preload(String appPlacement) {
        activate(appPlacement);
    }

    public static void preloadAds(String appPlacement) {
        preload(appPlacement);
    }

    public static void prefetchAds(String appPlacement) {
        preload(appPlacement);
    }

    public static void load(String appPlacement) {
        preload(appPlacement);
    }

    /**
     * Deactivates the placement; loads for it then fail with code 1 until it is activated again.
     */
    public static void release(String appPlacement) {
        synchronized (activePlacements) {
            activePlacements.remove(appPlacement);
        }
    }

    public static void clearCache(String appPlacement) {
        release(appPlacement);
    }

    static boolean isActive(String appPlacement) {
        synchronized (activePlacements) {
            return activePlacements.contains(appPlacement);
        }
    }

    /**
     * Takes the ads ready for the placement. Never null; empty when none is ready.
     */
    public static List<NativeAdWrapper> fetch(String appPlacement) {
        return new ArrayList<>();
    }

    public static List<NativeAdWrapper> getCachedAds(String appPlacement) {
        return fetch(appPlacement);
    }

    public static List<NativeAdWrapper> loadAds(String appPlacement) {
        return fetch(appPlacement);
    }

    public static NativeAdLoader createLoader(String appPlacement) {
        return new NativeAdLoader(appPlacement);
    }

    public static NativeAdLoader getLoader(String appPlacement) {
        return createLoader(appPlacement);
    }

    public static NativeAdLoader createRequest(String appPlacement) {
        return createLoader(appPlacement);
    }

    /**
     * Logs a chance to show a native ad, and whether the placement was active at that moment.
     */
    public static void trackPlacement(String appPlacement) {
        AnalyticsTracker.logEventWithPairs("IA_APP_" + appPlacement + "_NativeAd",
                new String[]{"Chance", isActive(appPlacement) ? "Active" : "Deactive"});
    }

    public static void recordPageShown(String appPlacement) {
        trackPlacement(appPlacement);
    }
}
