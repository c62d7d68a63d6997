/*
 * Gathers placement names to turn on or off and, on load, applies them to the shared set of active
 * placements in NativeAdManager.
 */
package com.solvivan.rocket.applock.free;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Collects native ad placements to switch on or off and applies them together on load.
 */
final class NativePlacementActivator {
    private final Set<String> addedPlacements = new HashSet<>();
    private final Set<String> removedPlacements = new HashSet<>();

    /**
     * Each call cancels a pending removal of the same names, so a name given to both methods ends
     * up in the set of whichever call came last.
     */
    final NativePlacementActivator addPlacements(String... placements) {
        addedPlacements.addAll(Arrays.asList(placements));
        removedPlacements.removeAll(Arrays.asList(placements));
        return this;
    }

    final NativePlacementActivator removePlacements(String... placements) {
        removedPlacements.addAll(Arrays.asList(placements));
        addedPlacements.removeAll(Arrays.asList(placements));
        return this;
    }

    /**
     * The sets are kept after they are applied, so calling load again repeats the same changes.
     */
    final void load() {
        for (String placement : addedPlacements) {
            NativeAdManager.activate(placement);
        }
        for (String placement : removedPlacements) {
            NativeAdManager.release(placement);
        }
    }
}
