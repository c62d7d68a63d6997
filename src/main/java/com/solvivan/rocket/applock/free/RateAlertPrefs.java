/*
 * Keeps rate-alert state in the "optimizer_rate_alert" preference file. It holds a show counter
 * set by callers, a last-shown timestamp paired with a second counter that increments itself, and
 * a flag that the user has rated.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

public final class RateAlertPrefs {

    /**
     * get Show RateAlert times
     *
     * @return the show RateAlert times
     */
    public static int getShowTimes() {
        return PrefsStore.of(HSApplication.xv(), "optimizer_rate_alert").getInt("PREF_KEY_APP_LOCK_RATE_ALERT_SHOW_TIMES", 0);
    }

    /**
     * set Show RateAlert times
     *
     * @param times the show RateAlert times
     */
    public static void setShowTimes(final int times) {
        PrefsStore.of(HSApplication.xv(), "optimizer_rate_alert").putInt("PREF_KEY_APP_LOCK_RATE_ALERT_SHOW_TIMES", times);
    }

    /**
     * Stores the current time and increments PREF_KEY_RATE_ALERT_SHOW_TIMES. That key differs from
     * the one getShowTimes and setShowTimes use, so their counter is left unchanged.
     */
    public static void recordShown() {
        // 当次显示时间
        PrefsStore.of(HSApplication.xv(), "optimizer_rate_alert").putLong("PREF_KEY_RATE_ALERT_SHOW_LAST_TIME", System.currentTimeMillis());
        // 累计已显示次数：
        PrefsStore.of(HSApplication.xv(), "optimizer_rate_alert").putInt("PREF_KEY_RATE_ALERT_SHOW_TIMES",
                PrefsStore.of(HSApplication.xv(), "optimizer_rate_alert").getInt("PREF_KEY_RATE_ALERT_SHOW_TIMES", 0) + 1);
    }

    /**
     * Returns 0 until recordShown has run at least once.
     */
    public static long getLastShownTime() {
        return PrefsStore.of(HSApplication.xv(), "optimizer_rate_alert").getLong("PREF_KEY_RATE_ALERT_SHOW_LAST_TIME", 0L);
    }

    /**
     * set user had rate the app
     */
    public static void markUserRated() {
        PrefsStore.of(HSApplication.xv(), "optimizer_rate_alert").putBoolean("PREF_KEY_USER_HAVE_RATED", true);
    }
}
