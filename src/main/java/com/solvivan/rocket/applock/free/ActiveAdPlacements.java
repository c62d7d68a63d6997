/*
 * Keeps one process-wide set of placement names. Activate and deactivate both lock the instance.
 */
package com.solvivan.rocket.applock.free;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The ad placements (interstitial and standby native) switched on for this process.
 */
final class ActiveAdPlacements {
    private static final ActiveAdPlacements INSTANCE = new ActiveAdPlacements();
    private final Set<String> activePlacements = new HashSet<>();

    static ActiveAdPlacements getInstance() {
        return INSTANCE;
    }

    /**
     * Adding an already active name changes nothing, so a single deactivate removes a name however
     * often it was activated.
     */
    final synchronized void activate(String[] placements) {
        activePlacements.addAll(Arrays.asList(placements));
    }

    final synchronized void deactivate(String[] placements) {
        activePlacements.removeAll(Arrays.asList(placements));
    }
}
