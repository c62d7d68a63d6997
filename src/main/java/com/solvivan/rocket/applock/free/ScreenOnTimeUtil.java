/*
 * Reads and writes screen-time values in the preference store named optimizer_screen_state_util,
 * and decides from the settings and the charger state whether the screen-on feature applies.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.bridazo.test.module.setting.SettingProvider;

public final class ScreenOnTimeUtil {
    public static void saveScreenOnDuration(Context context, long duration) {
        PrefsStore.getInstance(context, "optimizer_screen_state_util").putLong("PREF_KEY_SCREEN_ON_DURATION_TODAY", duration);
    }

    public static boolean isScreenOn(Context context) {
        return (SettingProvider.isEnabledWhileCharging(context) && BatteryMonitor.getInstance().isPowerConnected()) || SettingProvider.isAlwaysEnabled(context);
    }

    public static long getLastScreenOnTime(Context context) {
        // Returns 0 when no time was ever stored.
        return PrefsStore.getInstance(context, "optimizer_screen_state_util").getLong("PREF_KEY_LAST_SCREEN_ON_TIME", 0L);
    }
}
