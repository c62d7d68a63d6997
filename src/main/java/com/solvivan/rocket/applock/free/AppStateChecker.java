package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;

/**
 * Flags about the state of the autopilot config, kept in the "optimizer_autopilot" prefs.
 */
public final class AppStateChecker {
    private static final String PREF_FILE_NAME = "optimizer_autopilot";

    public static boolean isConfigRequested(Context context) {
        return PrefsStore.getInstance(context, PREF_FILE_NAME).getBoolean("PREF_KEY_CONFIG_REQUESTED", false);
    }

    public static void markConfigRequested(Context context) {
        PrefsStore.getInstance(context, PREF_FILE_NAME).putBoolean("PREF_KEY_CONFIG_REQUESTED", true);
    }

    static void markUserInitialized(Context context, String configName) {
        PrefsStore.getInstance(context, PREF_FILE_NAME).putBoolean("PREF_KEY_USER_INITIALIZED_" + configName, true);
    }

    public static boolean isUserInitialized(String configName) {
        return PrefsStore.getInstance(HSApplication.getContext(), PREF_FILE_NAME).getBoolean("PREF_KEY_USER_INITIALIZED_" + configName, false);
    }

    /**
     * Whether a remote config has been fetched under this name. The remote config service is a
     * stand-in that never fetches one.
     */
    public static boolean isRemoteConfigEnabled(String configName) {
        return PrefsStore.getInstance(HSApplication.getContext(), PREF_FILE_NAME).getBoolean("PREF_KEY_REMOTE_CONFIG_FETCHED_" + configName, false);
    }
}
