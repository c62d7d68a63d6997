/*
 * Lazily creates one shared instance and asks its condition holder whether an ad may be shown in
 * the uninstall alert.
 */
package com.solvivan.rocket.applock.free;

public class UninstallAlertPlacement {
    private static volatile UninstallAlertPlacement instance = null;
    private UninstallAlertPlacement() {
    }

    /**
     * The volatile field and the second null check inside the lock make concurrent first calls
     * share one instance.
     */
    public static UninstallAlertPlacement getInstance() {
        if (instance == null) {
            synchronized (UninstallAlertPlacement.class) {
                if (instance == null) {
                    instance = new UninstallAlertPlacement();
                }
            }
        }
        return instance;
    }

    public ConditionHolder<ViewContentProvider> placement = new ConditionHolder<>(new String[]{"Application", "ContentRecommendRule", "PlacementsA", "UninstallAlert", "Priority"});
    public final boolean isAdEnabled() {
        // Without a network connection, the condition holder is not consulted and the result is
        // false.
        return CommonUtils.isNetworkConnected() && placement.shouldDisplayContent("Ad", null);
    }

}
