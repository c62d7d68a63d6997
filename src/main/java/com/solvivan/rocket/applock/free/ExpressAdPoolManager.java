/*
 * One express-type manager is shared through getInstance; createRequest gives each caller a new
 * ExpressAdLoader for a slot id, and createAdSource wraps the AdSourceFactory result for that slot
 * in an AdSource.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.List;

public final class ExpressAdPoolManager extends ExpressManagerBase {

    private static ExpressAdPoolManager instance = null;

    boolean loaded;

    public static ExpressAdLoader createRequest(String slotID) {
        return new ExpressAdLoader(slotID);
    }

    /**
     * Synchronized lazy creation, so only one instance ever exists.
     */
    public static synchronized ExpressAdPoolManager getInstance() {
        if (instance == null) {
            instance = new ExpressAdPoolManager();
        }
        return instance;
    }


    private ExpressAdPoolManager() {
        // Fixes the manager's ad type to EXPRESS.
        super(AdType.EXPRESS);
    }

    @Override
    protected final <T extends AdBase> List<T> filterAds(List<AdBase> ads) {
        return new ArrayList<>();
    }

    @Override
    protected final AdBase createAdSource(String slotID) {
        return new AdSource(AdSourceFactory.create(slotID));
    }
}
