/*
 * Holds one lazily created, process-wide ConditionHolder of IntruderSelfieModule entries, built
 * from the IntruderSelfie priority path of the remote configuration. Callers reach it through
 * getInstance and the public field.
 */
package com.solvivan.rocket.applock.free;

public class IntruderSelfieManager {

    public ConditionHolder<IntruderSelfieModule> intruderSelfiePlacements;
    private static volatile IntruderSelfieManager instance;

    private IntruderSelfieManager() {
        intruderSelfiePlacements = new ConditionHolder<>(new String[] {"Application", "ContentRecommendRule", "PlacementsA", "IntruderSelfie", "Priority"});
    }

    public static IntruderSelfieManager getInstance() {
        if (instance == null) {
            synchronized (IntruderSelfieManager.class) {
                if (instance == null) {
                    instance = new IntruderSelfieManager();
                }
            }
        }
        return instance;
    }
}
