/*
 * Lazily creates one process-wide instance that holds a ConditionHolder of Placement built from
 * five fixed names. It reports ads as enabled only when the network is connected and the holder's
 * "Ad" check passes.
 */
package com.solvivan.rocket.applock.free;

public class AdConfig {
    private static volatile AdConfig instance;
    public ConditionHolder<Placement> moduleNames;

    public static AdConfig getInstance() {
        if (instance == null) {
            synchronized (AdConfig.class) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building an instance, and volatile lets other threads see
                // the finished object.
                if (instance == null) {
                    instance = new AdConfig();
                }
            }
        }

        return instance;
    }

    private AdConfig() {
        moduleNames = new ConditionHolder<Placement>(
                new String[]{"Application",
                        "ContentRecommendRule",
                        "PlacementsA",
                        "InstalledApkDeletion",
                        "Priority"});
    }

    public final boolean isAdEnabled() {
        boolean isConnected = CommonUtils.isNetworkConnected();
        // The network check runs first, so shouldDisplayContent is never consulted while offline.
        return isConnected && moduleNames.shouldDisplayContent("Ad", null);
    }
}
