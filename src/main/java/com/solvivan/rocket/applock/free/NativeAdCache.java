package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.List;

public class NativeAdCache {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance.
     */
    private static volatile NativeAdCache instance;

    /**
     * Package-private so DonePageLauncher can fill it after a fetch.
     */
    List<NativeAdWrapper> cachedAds = new ArrayList<>();

    public List<ExpressAdWrapperView> adList = new ArrayList<>();

    private NativeAdCache() {
    }

    public static NativeAdCache getInstance() {
        if (instance == null) {
            synchronized (NativeAdCache.class) {
                if (instance == null) {
                    instance = new NativeAdCache();
                }
            }
        }
        return instance;
    }

    /**
     * Polls for an available native ad.
     * If the network is connected, attempts to retrieve an ad from the cached list (if non-empty).
     * If the cache is empty, fetches new ads from NativeAdManager.
     *
     * @return a NativeAdWrapper if available, or null if no ad is ready
     */
    public NativeAdWrapper pollNativeAd() {
        NativeAdWrapper polledAd = null;
        if (CommonUtils.isNetworkConnected()) {
            if (cachedAds.isEmpty()) {
                List<NativeAdWrapper> loadedAds = NativeAdManager.loadAds("Done");
                if (!loadedAds.isEmpty()) {
                    AnalyticsTracker.logEventWithPairs("DonePage_NativeAds_Fetched",
                            new String[]{"AdPlacement", "BoostDone"});
                    // Only the first loaded ad is returned; the rest are not added to cachedAds.
                    polledAd = loadedAds.get(0);
                }
            } else {
                // Cached ads go out from the front, each at most once.
                polledAd = cachedAds.remove(0);
            }
        }
        return polledAd;
    }
}
