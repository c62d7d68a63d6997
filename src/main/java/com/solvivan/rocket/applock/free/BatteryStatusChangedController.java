/*
 * Holds the placements for the battery-status-changed event in a singleton, reads their priority
 * and unconditional settings from the app config, and walks through the placements asynchronously.
 * getInstance uses double-checked locking on a volatile field. The config getters fall back to an
 * empty map when the lookup fails. checkPlacements asks each placement to check itself and reports
 * to a ValidityCallback on the main thread.
 */
package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BatteryStatusChangedController {
    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully built instance.
     */
    private static volatile BatteryStatusChangedController instance;

    public ContentHolder<BatteryStatusChangedPlacement> placements = new ContentHolder<>();

    /**
     * It is bound to the main looper, so results are handled on the main thread whichever thread
     * checkValid calls onReady from.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives a placement from checkPlacements, or onComplete when no placements are left.
     */
    public interface ValidityCallback {
        void onPlacement(BatteryStatusChangedPlacement placement);

        void onComplete();
    }

    public static BatteryStatusChangedController getInstance() {
        if (instance == null) {
            synchronized (BatteryStatusChangedController.class) {
                if (instance == null) {
                    instance = new BatteryStatusChangedController();
                }
            }
        }
        return instance;
    }


    /**
     * Reads Application/ContentRecommendRule/PlacementsC/BatteryStatusChanged/Priority. config
     * stays null if getMap throws, and the null check then swaps in an empty HashMap, so callers
     * never get null.
     */
    public static Map<String, Integer> getPriorityConfig() {
        Map config = null;
        try {
            String[] keys = new String[]{"Application", "ContentRecommendRule", "PlacementsC", "BatteryStatusChanged", "Priority"};
            config = AppConfigList.getInstance().getMap(keys);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (config == null) {
            config = new HashMap<>();
        }
        return (Map) config;
    }

    /**
     * Uses the same lookup and fallback as getPriorityConfig, under the UnConditional key.
     */
    public static Map<String, Integer> getUnconditionalConfig() {
        Map config = null;
        try {
            String[] keys = new String[]{"Application", "ContentRecommendRule", "PlacementsC", "BatteryStatusChanged", "UnConditional"};
            config = AppConfigList.getInstance().getMap(keys);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (config == null) {
            config = new HashMap<>();
        }
        return (Map) config;
    }

    /**
     * Tries placements one at a time. The next one is only reached after the current checkValid
     * has called onReady and the result has run on the main thread. onComplete runs once the
     * iterator is used up, and runs at once if it starts empty.
     */
    public final void checkPlacements(final Iterator<BatteryStatusChangedPlacement> iterator, final ValidityCallback callback) {

        if (iterator.hasNext()) {
            final BatteryStatusChangedPlacement placement = iterator.next();
            new StringBuilder("BatteryStatusChangedPlacement checkContentValid content ").append(placement.getContentId());
            placement.checkValid(new BatteryStatusChangedPlacement.CompletionListener() {
                @Override
                public final void onReady() {
                    // Posting instead of recursing directly keeps each step on the main thread and
                    // avoids a deep stack across many placements.
                    mainHandler.post(new Runnable() {
                        @Override
                        public final void run() {
                            if (valid) {
                                callback.onPlacement(placement);
                            } else {
                                checkPlacements(iterator, callback);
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
