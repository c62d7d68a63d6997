/*
 * Holds the placements for the battery-disconnected event in a singleton, reads their priority and
 * unconditional settings from the app config, and walks through the placements asynchronously.
 * getInstance builds the single instance with double-checked locking. The config getters fall back
 * to an empty map when the lookup fails. checkPlacements asks each placement in turn to check
 * itself, and its results reach a ValidityCallback on the main thread.
 */
package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class BatteryDisconnectedController {
    /**
     * The field is volatile so that the double-checked locking in getInstance hands other threads
     * a fully built instance.
     */
    private static volatile BatteryDisconnectedController instance;

    public ContentHolder<BatteryDisconnectedPlacement> placements = new ContentHolder<>();

    /**
     * It is bound to the main looper, so checkPlacements handles each result on the main thread
     * whichever thread checkValid reports from.
     */
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Receives a placement from checkPlacements, or onComplete once the iterator runs out.
     */
    public interface ValidityCallback {
        void onPlacement(BatteryDisconnectedPlacement placement);

        void onComplete();
    }

    public static BatteryDisconnectedController getInstance() {
        if (instance == null) {
            synchronized (BatteryDisconnectedController.class) {
                if (instance == null) {
                    instance = new BatteryDisconnectedController();
                }
            }
        }
        return instance;
    }


    /**
     * Reads the map at the key path
     * Application/ContentRecommendRule/PlacementsC/BatteryDisconnected/Priority. An exception or a
     * missing value yields a new empty HashMap, so callers never get null. The raw Map cast does
     * not check that the values really are Integers.
     */
    public static Map<String, Integer> getPriorityConfig() {
        Map config;
        try {
            String[] keys = new String[]{"Application", "ContentRecommendRule", "PlacementsC", "BatteryDisconnected", "Priority"};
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
            String[] keys = new String[]{"Application", "ContentRecommendRule", "PlacementsC", "BatteryDisconnected", "UnConditional"};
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
     * Tries placements one at a time. The next one is only reached after the current checkValid
     * has called onReady and the result has run on the main thread. onComplete runs once the
     * iterator is used up, and runs at once if it starts empty.
     */
    public final void checkPlacements(final Iterator<BatteryDisconnectedPlacement> iterator, final ValidityCallback callback) {

        if (iterator.hasNext()) {
            final BatteryDisconnectedPlacement placement = iterator.next();
            new StringBuilder("BatteryDisconnectedPlacement checkContentValid ").append(placement.getContentId());
            placement.checkValid(new BatteryDisconnectedPlacement.CompletionListener() {
                @Override
                public final void onReady() {
                    // Posting instead of calling directly keeps the next step on the main thread
                    // and off checkValid's call stack.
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
