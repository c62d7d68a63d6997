package com.solvivan.rocket.applock.free;

import java.util.HashMap;
import java.util.Map;

/**
 * Settings of one ad vendor: its name, its raw config map and how its ads are displayed.
 */
public final class AdVendorConfig {
    /**
     * Ads of a vendor without an "expireTime" setting expire after one hour.
     */
    private static final int DEFAULT_EXPIRE_SECONDS = 3600;

    public final String name;
    public final Map<String, Object> configMap;
    public final DisplayConfig displayConfig = new DisplayConfig();

    public AdVendorConfig(String name, Map<String, Object> configMap) {
        this.name = name;
        this.configMap = configMap == null ? new HashMap<String, Object>() : configMap;
    }

    public final int getExpireSeconds() {
        Object value = configMap.get("expireTime");
        return value instanceof Number ? ((Number) value).intValue() : DEFAULT_EXPIRE_SECONDS;
    }

    public static final class DisplayConfig {
        /**
         * Null lets each ad decide whether it shows the ad corner.
         */
        public ShowPolicy cornerPolicy;
    }
}
