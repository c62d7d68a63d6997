/*
 * Holds the placements for the battery-level-changed event in a singleton, reads their priority
 * and unconditional settings from the app config, and walks through the placements asynchronously.
 * getInstance uses double-checked locking on a volatile field. The config getters return an empty
 * map when the lookup throws or finds nothing. checkPlacements hands each result to a
 * ValidityCallback on the main thread.
 */
package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BatteryLevelChangedController {

    private static volatile BatteryLevelChangedController instance;

    public ContentHolder<BatteryLevelChangedPlacement> placements = new ContentHolder<>();

    /**
     * It is bound to the main looper, so each checkPlacements result is handled on the main
     * thread.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    public interface ValidityCallback {
        void onPlacement(BatteryLevelChangedPlacement placement);

        void onComplete();
    }

    public static BatteryLevelChangedController getInstance() {
        if (instance == null) {
            synchronized (BatteryLevelChangedController.class) {
                if (instance == null) {
                    instance = new BatteryLevelChangedController();
                }
            }
        }
        return instance;
    }

    /**
     * Reads Application/ContentRecommendRule/PlacementsC/BatteryLevelChanged/Priority; on an
     * exception or null it returns a new empty HashMap, so callers never get null.
     */
    public static Map<String, Integer> getPriorityConfig() {
        Map config;
        try {
            String[] keys = new String[]{"Application", "ContentRecommendRule", "PlacementsC", "BatteryLevelChanged", "Priority"};
            config = AppConfigList.getInstance().getMap(keys);
        } catch (Exception e) {
            e.printStackTrace();
            config = null;
        }
        if (config == null) {
            config = new HashMap<>();
        }
        return (Map) config;
    }

    /**
     * Uses the same lookup and empty-map fallback as getPriorityConfig, under the UnConditional
     * key.
     */
    public static Map<String, Integer> getUnconditionalConfig() {
        Map config;
        try {
            String[] keys = new String[]{"Application", "ContentRecommendRule", "PlacementsC", "BatteryLevelChanged", "UnConditional"};
            config = AppConfigList.getInstance().getMap(keys);
        } catch (Exception e) {
            e.printStackTrace();
            config = null;
        }

        if (config == null) {
            config = new HashMap<>();
        }
        return (Map) config;
    }

    /**
     * Tries placements one at a time: each checkValid must call onReady, and the result is then
     * handled on the main thread before the next placement is taken. level and scale pass
     * unchanged through every step. An empty iterator calls onComplete at once, on the caller's
     * thread.
     */
    public final void checkPlacements(final int level, final int scale, final Iterator<BatteryLevelChangedPlacement> iterator, final ValidityCallback callback) {

        if (iterator.hasNext()) {

            final BatteryLevelChangedPlacement placement = iterator.next();
            new StringBuilder("BatteryLevelChangedPlacement checkValid ").append(placement.getContentId());
            placement.checkValid(new BatteryLevelChangedPlacement.CompletionListener() {
                @Override
                public final void onReady() {
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (valid) {
                                callback.onPlacement(placement);
                            } else {
                                checkPlacements(level, scale, iterator, callback);
                            }
                        }

                        final boolean valid = false;
                    });
                }
            });
        } else {
            callback.onComplete();
        }
    }

}
