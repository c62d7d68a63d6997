package com.solvivan.rocket.applock.free;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The ad placements (interstitial and standby native) switched on for this process.
 */
final class PlacementManager2 {
    private static final PlacementManager2 INSTANCE = new PlacementManager2();
    private final Set<String> activePlacements = new HashSet<>();

    static PlacementManager2 getInstance() {
        return INSTANCE;
    }

    final synchronized void activate(String[] placements) {
        activePlacements.addAll(Arrays.asList(placements));
    }

    final synchronized void deactivate(String[] placements) {
        activePlacements.removeAll(Arrays.asList(placements));
    }
}
