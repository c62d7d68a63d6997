package com.solvivan.rocket.applock.free;

import java.util.HashMap;
import java.util.Map;

/**
 * The placement under which ads of a pool are shown, and that placement's settings.
 */
public final class AdOptions {
    public final String placementName;
    public final Map<String, Object> settings;

    public AdOptions(String placementName, Map<String, Object> settings) {
        this.placementName = placementName;
        this.settings = settings == null ? new HashMap<String, Object>() : settings;
    }
}
