/*
 * Lazily created singleton holding the condition-based content holder for the FastBoost placement,
 * read from its remote Priority path.
 */
package com.solvivan.rocket.applock.free;

public class PlacementManager {
    /**
     * volatile makes the double-checked creation in getInstance publish a fully built instance.
     */
    private static volatile PlacementManager instance;
    public ConditionHolder<ContentViewProvider> config;

    private PlacementManager() {
        this.config = new ConditionHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "FastBoost", "Priority"});
    }

    public static PlacementManager getInstance() {
        if (instance == null) {
            synchronized (PlacementManager.class) {
                if (instance == null) {
                    instance = new PlacementManager();
                }
            }
        }
        return instance;
    }
}
