/*
 * Stores two per-session flags and reads an end time from the "rocket_clean_battery_saver"
 * preference store. All the methods are static and go straight to PrefsStore, so the Holder
 * instance keeps no state of its own. A flag that was never written reads as false, and the end
 * time reads as 0.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

public final class CleanSessionState {

    /**
     * The single instance is created when Holder is first loaded; the constructor is private, so
     * nothing else can build one.
     */
    public static final class Holder {
        private static final CleanSessionState INSTANCE = new CleanSessionState();

        public static CleanSessionState getInstance() {
            return INSTANCE;
        }
    }

    private CleanSessionState() {
    }


    public static void setCleanValidInSession(boolean isValid) {
        PrefsStore.getInstance(HSApplication.xv(), "rocket_clean_battery_saver").putBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", isValid);
    }

    public static boolean isCleanValidInSession() {
        return PrefsStore.getInstance(HSApplication.xv(), "rocket_clean_battery_saver").getBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", false);
    }

    public static void setRealCleanInSession(boolean isRealClean) {
        PrefsStore.getInstance(HSApplication.xv(), "rocket_clean_battery_saver").putBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", isRealClean);
    }

    public static boolean isRealCleanInSession() {
        return PrefsStore.getInstance(HSApplication.xv(), "rocket_clean_battery_saver").getBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", false);
    }

    /**
     * Returns 0 when the key has never been written.
     */
    public static long getRealCleanSessionEndTime() {
        return PrefsStore.getInstance(HSApplication.xv(), "rocket_clean_battery_saver").getLong("PREF_KEY_REAL_CLEAN_SESSION_END_TIME", 0L);
    }
}
