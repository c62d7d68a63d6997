/*
 * Saves the two full-charge counters in the "ChargingPrefs" store under the keys BatteryMonitor's
 * constructor reads, so the ten-minute full-charge count survives a restart.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

public final class ChargingPrefsWriter {
    public static void setAccumulatedChargeMillis(long millis) {
        PrefsStore.open(HSApplication.xv(), "ChargingPrefs").putLong("PREFS_ACCUMULATE_CHARGING_MILLI_SECOND_IN_FULL_ENERGY", millis);
    }

    public static void setLatestFullChargeTime(long time) {
        PrefsStore.open(HSApplication.xv(), "ChargingPrefs").putLong("PREFS_LATEST_TIME_OF_CHARGING_FULL", time);
    }
}
