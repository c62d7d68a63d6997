package com.solvivan.rocket.applock.free;

import java.util.Map;

public final class ExpressAdConfig {
    private ExpressAdConfig() {
    }

    /**
     * Config for showing a vendor's ads under another ad placement.
     */
    public static AdSourceConfig create(AdVendorConfig vendor, String placementName, Map<String, Object> settings) {
        return new AdSourceConfig(vendor, placementName, settings);
    }

    /**
     * The flashing bubble on an express ad's action button: shown every interval ms, maxCount
     * times (a negative maxCount repeats without limit).
     */
    public static final class BubbleConfig {
        public final boolean enabled;
        public final boolean needBubble;
        public final int maxCount;
        public final long interval;

        BubbleConfig(Map<?, ?> map) {
            enabled = Boolean.TRUE.equals(map.get("enabled"));
            needBubble = !Boolean.FALSE.equals(map.get("needBubble"));
            maxCount = map.get("maxCount") instanceof Number ? ((Number) map.get("maxCount")).intValue() : 3;
            interval = map.get("interval") instanceof Number ? ((Number) map.get("interval")).longValue() : 3000;
        }
    }
}
