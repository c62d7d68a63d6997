package com.solvivan.rocket.applock.free;

import java.util.HashMap;
import java.util.Map;

/**
 * Config of the ads of one ad placement from one vendor.
 */
public final class AdSourceConfig {
    public final AdVendorConfig vendor;
    public final String placementName;
    public final Map<String, Object> settings;
    public final RequestInfo requestInfo = new RequestInfo();
    public float cpm;
    public float ecpm;
    int groupSequence;
    int sequenceInGroup;

    public AdSourceConfig(AdVendorConfig vendor, String placementName, Map<String, Object> settings) {
        this.vendor = vendor;
        this.placementName = placementName;
        this.settings = settings == null ? new HashMap<String, Object>() : settings;
    }

    public final int getGroupSequence() {
        return groupSequence;
    }

    public final int getSequenceInGroup() {
        return sequenceInGroup;
    }

    /**
     * Read from the "bubble" map of the placement settings; without one the bubble is off.
     */
    public final ExpressAdConfig.BubbleConfig getBubbleConfig() {
        Object bubble = settings.get("bubble");
        return new ExpressAdConfig.BubbleConfig(bubble instanceof Map ? (Map<?, ?>) bubble : new HashMap<String, Object>());
    }

    public static final class RequestInfo {
        /**
         * Number of ads asked for in the request that gave the ad.
         */
        public int count;
    }
}
