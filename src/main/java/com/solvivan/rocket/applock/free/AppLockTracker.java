package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

/**
 * Chooses how an external content is shown: 1 as a notification, 2 as an alert, 3 as a banner,
 * or -1 not at all. The choice is the way the user has clicked most often (a notification while
 * nothing was clicked); the clicks are counted per way in the multi-process prefs of each.
 */
public final class AppLockTracker {
    private static final String[] TYPE_PREF_FILES = {
            "optimizer_external_notification_multi_process",
            "optimizer_external_alert_multi_process",
            "optimizer_external_banner_multi_process"
    };

    public static int getState() {
        if (!RemoteConfig.getBoolean(true, "Application", "ContentRecommendRule", "ExternalContent", "Enable")) {
            return -1;
        }
        int bestType = 1;
        int bestCount = 0;
        for (int type = 1; type <= TYPE_PREF_FILES.length; type++) {
            int count = PrefsStore.getInstance(HSApplication.getContext(), TYPE_PREF_FILES[type - 1])
                    .getInt("PREF_KEY_CLICK_COUNT", 0);
            if (count > bestCount) {
                bestCount = count;
                bestType = type;
            }
        }
        return bestType;
    }

    public static int getCurrentState() {
        return getState();
    }

    public static int getLastDisplayType() {
        return getState();
    }

    /**
     * Counts a click on an external content shown the given way.
     */
    public static void recordClick(int type) {
        PrefsStore prefs = PrefsStore.getInstance(HSApplication.getContext(), TYPE_PREF_FILES[type - 1]);
        prefs.putInt("PREF_KEY_CLICK_COUNT", prefs.getInt("PREF_KEY_CLICK_COUNT", 0) + 1);
        prefs.putLong("PREF_KEY_LAST_CLICK_TIME", System.currentTimeMillis());
    }

    public static void track(int type) {
        recordClick(type);
    }

    public static void trackClick(int type) {
        recordClick(type);
    }

    public static void recordEvent(int type) {
        recordClick(type);
    }

    public static void setState(int type) {
        recordClick(type);
    }
}
