/*
 * Collects placement names into an active and an inactive set through chained activate and
 * deactivate calls; commit then passes both sets to ExpressAdManager.
 */
package com.solvivan.rocket.applock.free;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class PlacementActivator {

    private Set<String> activePlacements = new HashSet<>();
    private Set<String> inactivePlacements = new HashSet<>();

    public final PlacementActivator activate(String... placements) {
        activePlacements.addAll(Arrays.asList(placements));
        // Removing the names from the opposite set keeps each name in at most one set, so the last
        // call for a name wins.
        inactivePlacements.removeAll(Arrays.asList(placements));
        new StringBuilder("AcbExpressAdActivator activePlacementInProcess() appPlacements : ").append(placements);
        return this;
    }

    public final void commit() {
        ExpressAdManager.applyPlacementChanges(activePlacements, inactivePlacements);
    }

    public final PlacementActivator deactivate(String... placements) {
        activePlacements.removeAll(Arrays.asList(placements));
        inactivePlacements.addAll(Arrays.asList(placements));
        new StringBuilder("AcbExpressAdActivator deactivePlacementInProcess() appPlacements : ").append(placements);
        return this;
    }

}
