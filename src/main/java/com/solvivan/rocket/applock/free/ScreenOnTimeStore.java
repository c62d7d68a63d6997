/*
 * Reads the screen-on time that WatchDogAlarm stores. With none stored it returns the current
 * time, and it never writes anything.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

public final class ScreenOnTimeStore {
    public static Long getOrSaveScreenOnTime() {
        Long screenOnTime = PrefsStore.getStore(HSApplication.xv(), "optimizer_keep_alive").getLong("MMKV_KEY_CURRENT_SCREEN_ON_TIME", System.currentTimeMillis());
        return screenOnTime;
    }
}
