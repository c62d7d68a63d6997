/*
 * Static getters and setters over one preferences store, "rocket_clean_phone_boost", that keeps
 * clean-session data. The data covers the session id, clean count, validity and real-clean flags,
 * timing and memory sizes. Each call fetches the store again through PrefsStore, so this class
 * holds no state and callers always see whatever was last written.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

public final class CleanPrefs {
    /**
     * Returns -1 when no id has been stored.
     */
    public static int getSessionId() {
        return PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").getInt("PREF_KEY_SESSION_ID", -1);
    }

    public static void setSessionId(int sessionId) {
        PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").putInt("PREF_KEY_SESSION_ID", sessionId);
    }

    /**
     * Returns 0 when no end time has been stored.
     */
    public static long getLastCleanSessionEndTime() {
        return PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").getLong("PREF_KEY_LAST_CLEAN_SESSION_END_TIME", 0L);
    }

    /**
     * Returns 0 until a count is stored.
     */
    public static int getCleanCount() {
        return PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").getInt("PREF_KEY_CLEAN_COUNT", 0);
    }

    /**
     * Overwrites the stored count, so incrementing is a separate read and write by the caller.
     */
    public static void setCleanCount(int count) {
        PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").putInt("PREF_KEY_CLEAN_COUNT", count);
    }

    /**
     * Reads false until the flag is set.
     */
    public static boolean isCleanValidInCurrentSession() {
        return PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").getBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", false);
    }

    public static void setCleanValidInCurrentSession(boolean valid) {
        PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").putBoolean("PREF_KEY_CLEAN_VALID_IN_CURRENT_SESSION", valid);
    }

    /**
     * Returns 0 when no size has been stored.
     */
    public static long getBeforeCleanedMemorySize() {
        return PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").getLong("PREF_KEY_BEFORE_CLEANED_MEMORY_SIZE", 0L);
    }

    public static void setRealCleanInCurrentSession(boolean realClean) {
        PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").putBoolean("PREF_KEY_REAL_CLEAN_IN_CURRENT_SESSION", realClean);
    }

    /**
     * Stores whatever time value the caller passes; no unit is enforced here.
     */
    public static void setRealCleanTime(long time) {
        PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").putLong("PREF_KEY_REAL_CLEAN_TIME", time);
    }

    public static void setLastCleanMemorySize(long size) {
        PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").putLong("PREF_KEY_LAST_CLEAN_MEMORY_SIZE", size);
    }

    /**
     * Stored as a float, with no range check.
     */
    public static void setAfterCleanedMemoryPercent(float percent) {
        PrefsStore.getInstance(HSApplication.getContext(), "rocket_clean_phone_boost").putFloat("PREF_KEY_AFTER_CLEANED_MEMORY_PERCENT", percent);
    }
}
