/*
 * Builds the parameter maps for ad events and sends each event to FirebaseEventLogger the
 * requested number of times.
 */
package com.solvivan.rocket.applock.free;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports ad events ("ad_show_impression", "ad_show_failed" ...) with their placement and vendor
 * to FirebaseEventLogger.
 */
public final class AdEventReporter {
    private AdEventReporter() {
    }

    /**
     * Each call returns a new map, so a caller may add keys without touching another event's map.
     * A null vendor throws a NullPointerException when vendor.name is read.
     */
    public static Map<String, String> buildParams(AdVendorConfig vendor) {
        Map<String, String> params = new HashMap<>();
        params.put("vendor", vendor.name);
        return params;
    }

    /**
     * Starts from the vendor map and adds placement_name, so the result has exactly two keys.
     */
    public static Map<String, String> buildParams(AdSourceConfig config) {
        Map<String, String> params = buildParams(config.vendor);
        params.put("placement_name", config.placementName);
        return params;
    }

    /**
     * Logs the event times times.
     */
    public static void logEvent(String event, Map<String, String> params, int times) {
        // With times 0 or negative nothing is logged. With times 3, logAdEvent is called three
        // times with the same map instance.
        for (int i = 0; i < times; i++) {
            FirebaseEventLogger.logAdEvent(event, params);
        }
    }
}
