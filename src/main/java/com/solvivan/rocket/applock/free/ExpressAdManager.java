/*
 * Tracks which app placements are active for express ads and maps each one to its ad placements
 * through PlacementFreezeMapper. applyPlacementChanges rebuilds the active set and tells
 * ExpressAdPoolManager which ad placements to activate or deactivate. getPlacementToFetch and
 * isAdAvailableForAppPlacement read that set and the pool's ad counts to choose or check a
 * placement, and recordAdChance logs the time since the previous chance. All state is static, so
 * every caller shares it.
 */
package com.solvivan.rocket.applock.free;

import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class ExpressAdManager {
    /**
     * Holds app placements that had an ad chance recorded while active; entries are only ever
     * added.
     */
    private static Set<String> shownPlacements = new HashSet<>();
    /**
     * Holds app placements, not ad placements; applyPlacementChanges replaces its contents while
     * holding this set's monitor.
     */
    private static Set<String> activePlacements = new HashSet<>();
    /**
     * Stores the wall-clock time in milliseconds of the last recorded chance for each app
     * placement.
     */
    private static Map<String, Long> lastChanceTimes = new ConcurrentHashMap<>();

    /**
     * Returns an ad placement for the app placement, or an empty string when the placement is
     * inactive or has no mapping, except in the cpmFirst branch.
     */
    static String getPlacementToFetch(String appPlacement, boolean cpmFirst) {
        String adPlacement;
        new StringBuilder("AcbExpressAdManagerWrapper getAdPlacementToFetchLoad() AppPlacement ")
                .append(appPlacement).append(" cpmFirst false");
        // With cpmFirst, the first mapped placement is taken without checking activation or pool
        // counts, and get(0) needs a non-empty mapping.
        if (cpmFirst) {
            adPlacement = PlacementFreezeMapper.getFreezePlacements(appPlacement).get(0);
        } else if (!activePlacements.contains(appPlacement)) {
            new StringBuilder("AcbExpressAdManagerWrapper getAdPlacementToFetchLoad() AppPlacement ")
                    .append(appPlacement).append(" is not activated");
            adPlacement = "";
        } else {
            List<String> list = PlacementFreezeMapper.getFreezePlacements(appPlacement);
            if (!list.isEmpty()) {
                // The first placement in list order with at least one pooled ad wins. Example: for
                // list [a, b] with counts 0 and 2 this returns b; with counts 0 and 0 it falls
                // back to a.
                for (String placement : list) {
                    if (ExpressAdPoolManager.getInstance().getAdCount(placement) > 0) {
                        return placement;
                    }
                }
                return list.get(0);
            }
            new StringBuilder("AcbExpressAdManagerWrapper getAdPlacementToFetchLoad() AppPlacement ")
                    .append(appPlacement).append(" is not declared in ExpressRelationship.java");
            adPlacement = "";
        }
        return adPlacement;
    }

    /**
     * Deactivations are removed from the new set before activations are added, so a placement
     * named in both sets ends up active.
     */
    static void applyPlacementChanges(Set<String> appPlacementToActive, Set<String> appPlacementToDeactive) {
        new StringBuilder("AcbExpressAdManagerWrapper commit() appPlacementToActive ")
                .append(appPlacementToActive).append(" appPlacementToDeactive ")
                .append(appPlacementToDeactive);
        synchronized (activePlacements) {
            Set<String> newAppPlacements = new HashSet<>(activePlacements);
            newAppPlacements.removeAll(appPlacementToDeactive);
            newAppPlacements.addAll(appPlacementToActive);
            Set<String> adPlacementsToActive = new HashSet<>();
            // Every app placement in the new active set adds all of its mapped ad placements.
            for (String adPlacement : newAppPlacements) {
                adPlacementsToActive.addAll(PlacementFreezeMapper.getFreezePlacements(adPlacement));
            }
            Set<String> adPlacementsToDeactive = new HashSet<>();
            for (String adPlacement : activePlacements) {
                adPlacementsToDeactive.addAll(PlacementFreezeMapper.getFreezePlacements(adPlacement));
            }
            // Ad placements still needed by a remaining app placement are dropped from the
            // deactivate set, so shared ones stay active. Example: old {A} maps A to [x, y], new
            // {B} maps B to [y]; this activates {y} and deactivates {x}.
            adPlacementsToDeactive.removeAll(adPlacementsToActive);
            new StringBuilder("AcbExpressAdManagerWrapper commit() adPlacementToActive ")
                    .append(adPlacementsToActive);
            new StringBuilder("AcbExpressAdManagerWrapper commit() adPlacementToDeactive ")
                    .append(adPlacementsToDeactive);
            // The pool is deactivated before activation, and then the stored set is refilled in
            // place, so the object used as the lock stays the same.
            ExpressAdPoolManager.getInstance().deactivatePlacements((String[]) adPlacementsToDeactive
                    .toArray(new String[adPlacementsToDeactive.size()]));
            ExpressAdPoolManager.getInstance().activatePlacements((String[]) adPlacementsToActive
                    .toArray(new String[adPlacementsToActive.size()]));
            activePlacements.clear();
            activePlacements.addAll(newAppPlacements);
        }
    }

    /**
     * Returns true only when the app placement is active, has mappings, and at least one mapped ad
     * placement has a pooled ad.
     */
    public static boolean isAdAvailableForAppPlacement(String appPlacement) {
        if (!activePlacements.contains(appPlacement)) {
            new StringBuilder("AcbExpressAdManagerWrapper isAdAvailableInPlacement() AppPlacement ")
                    .append(appPlacement).append(" is not activated, return");
            return false;
        }
        List<String> list = PlacementFreezeMapper.getFreezePlacements(appPlacement);
        if (list.isEmpty()) {
            new StringBuilder("AcbExpressAdManagerWrapper isAdAvailableInPlacement() AppPlacement ")
                    .append(appPlacement).append(" is not in ExpressRelationship, return");
            return false;
        }
        for (String placement : list) {
            int count = ExpressAdPoolManager.getInstance().getAdCount(placement);
            if (count > 0) {
                new StringBuilder("AcbExpressAdManagerWrapper isAdAvailableInPlacement() adplacement count > 0 : ").append(list);
                return true;
            }
        }
        return false;
    }

    /**
     * An inactive placement logs a Chance_Wasted event and skips the timing. An active one logs
     * the time elapsed since its previous chance, or -1 on its first chance.
     */
    public static void recordAdChance(String appPlacement) {
        String placement = appPlacement;
        if (!activePlacements.contains(placement)) {
            AnalyticsTracker.logEventWithPairs("IA_APP_Placement_Express_Chance_Wasted", new String[]{"Deactive", placement});
            return;
        }
        shownPlacements.add(placement);
        long elapsed = -1;
        if (lastChanceTimes.containsKey(placement)) {
            // Example: with the previous chance at 10,000 ms and now at 12,500 ms, elapsed is
            // 2,500, which formatTimeRange turns into the logged value.
            elapsed = System.currentTimeMillis() - lastChanceTimes.get(placement).longValue();
        }
        long interval = elapsed;
        StringBuilder stringBuilder = new StringBuilder("IA_APP_");
        stringBuilder.append(placement);
        stringBuilder.append("_ExpressAd");
        AnalyticsTracker.logEventWithPairs(stringBuilder.toString(), new String[]{"Chance", PlacementUtils.formatTimeRange(interval)});
        // The time is stored after logging, so the next call measures from this chance.
        lastChanceTimes.put(appPlacement, Long.valueOf(System.currentTimeMillis()));
    }
}
