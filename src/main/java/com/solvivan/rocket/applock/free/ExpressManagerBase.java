/*
 * Subclasses fix the ad type and supply filterAds and createAdSource; every public method here is
 * synchronized on the manager, so pool creation, counting and clearing from different threads act
 * on one consistent map and set.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps one ad pool for each ad placement of one ad type, and which placements are active.
 * Deactivating a placement destroys its pooled ads.
 */
public abstract class ExpressManagerBase {
    final AdType adType;
    /**
     * Placement name mapped to its pool; an entry stays after deactivation, only emptied.
     */
    private final Map<String, AdPool> pools = new HashMap<>();
    private final Set<String> activePlacements = new HashSet<>();

    protected ExpressManagerBase(AdType adType) {
        this.adType = adType;
    }

    protected abstract <T extends AdBase> List<T> filterAds(List<AdBase> ads);

    protected abstract AdBase createAdSource(String slotID);

    public final synchronized AdPool getController(Context context, String placement) {
        // Created on first request, so repeated calls for a placement return the same pool.
        AdPool pool = pools.get(placement);
        if (pool == null) {
            pool = new AdPool(new AdOptions(placement, null));
            pools.put(placement, pool);
        }
        return pool;
    }

    public final synchronized int getAdCount(String placement) {
        AdPool pool = pools.get(placement);
        // A placement never requested counts as 0, and no pool is created for it.
        return pool == null ? 0 : pool.getCount();
    }

    public final synchronized void activatePlacements(String[] placements) {
        for (String placement : placements) {
            // A set, so activating a placement twice is the same as once.
            activePlacements.add(placement);
        }
    }

    public final synchronized void deactivatePlacements(String[] placements) {
        for (String placement : placements) {
            // Removing an inactive placement, or one with no pool, is harmless; an emptied pool
            // stays mapped and getController returns it again.
            activePlacements.remove(placement);
            AdPool pool = pools.get(placement);
            if (pool != null) {
                pool.clear();
            }
        }
    }
}
