/*
 * Keeps loaded interstitial ads in a static map of per-placement lists, and every access goes
 * through pool() while holding the map's lock. preload asks an InterstitialAdLoader for one ad and
 * appends what arrives to that placement's list. fetch drains the list: it wraps the ads that have
 * not expired and releases the expired ones. getCpm reads the best price without taking anything,
 * and createLoader and markLoadStarted work without touching the pools.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Interstitial ads loaded in this process, pooled by ad placement.
 */
final class InnerInterstitialAdManager {
    /**
     * HashMap and ArrayList are not thread-safe, so preload, fetch and getCpm all synchronize on
     * this map before touching it or its lists.
     */
    private static final Map<String, List<AbstractAd>> pools = new HashMap<>();

    private InnerInterstitialAdManager() {
    }

    static InnerInterstitialAdLoader createLoader(String appPlacement, String adPlacement) {
        return new InnerInterstitialAdLoader(appPlacement, adPlacement, new InterstitialAdLoader(adPlacement));
    }

    static void markLoadStarted(String adPlacement) {
        Map<String, String> params = new HashMap<>();
        params.put("placement_name", adPlacement);
        FirebaseEventLogger.logAdEvent("ad_load", params);
    }

    /**
     * Loads one ad into the placement's pool.
     */
    static void preload(String appPlacement, final String adPlacement) {
        // Asks for a single ad; a failed load is ignored, so the pool stays as it was.
        new InterstitialAdLoader(adPlacement).load(1, new InterstitialAdLoader.LoadListener() {
            @Override
            public final void onAdLoadFailed(AdError adError) {
            }

            @Override
            public final void onAdLoaded(List<AbstractAd> ads) {
                synchronized (pools) {
                    pool(adPlacement).addAll(ads);
                }
            }
        });
    }

    /**
     * Takes the placement's pooled ads that have not expired; expired ones are released.
     */
    static List<InterstitialAdWrapper> fetch(String appPlacement, String adPlacement) {
        List<InterstitialAdWrapper> result = new ArrayList<>();
        synchronized (pools) {
            for (AbstractAd ad : pool(adPlacement)) {
                if (ad.isExpired()) {
                    ad.release();
                } else {
                    result.add(new InterstitialAdWrapper(appPlacement, adPlacement, ad));
                }
            }
            // Clearing after the loop empties the pool of both kept and released ads, so each ad
            // is handed out or released at most once.
            pool(adPlacement).clear();
        }
        return result;
    }

    /**
     * The highest cpm among the placement's pooled ads, 0 when it has none.
     */
    static float getCpm(String adPlacement) {
        // Starting at 0 means an empty pool yields 0. Cpms of 0.5 and 1.2 yield 1.2.
        float cpm = 0;
        synchronized (pools) {
            for (AbstractAd ad : pool(adPlacement)) {
                cpm = Math.max(cpm, ad.cpm);
            }
        }
        return cpm;
    }

    /**
     * Creates and stores an empty list the first time a placement is seen, so callers never get
     * null; callers must already hold the pools lock.
     */
    private static List<AbstractAd> pool(String adPlacement) {
        List<AbstractAd> pool = pools.get(adPlacement);
        if (pool == null) {
            pool = new ArrayList<>();
            pools.put(adPlacement, pool);
        }
        return pool;
    }
}
