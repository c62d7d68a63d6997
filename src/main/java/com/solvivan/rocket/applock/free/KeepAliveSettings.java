/*
 * Reads and writes keep-alive and watch-dog permission flags in the "optimizer_miui_permission"
 * store, plus one remote config switch. Every getter falls back to false or 0 when nothing is
 * stored, and every setter overwrites the previous value.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

public final class KeepAliveSettings {
    /**
     * Shares its key with isKeepAliveDialogValid. PermissionGuideOverlay.show() sets it to true
     * after showing the all-granted dialog and back to false when a permission is missing.
     */
    static void setKeepAliveDialogValid(boolean valid) {
        PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission").putBoolean("MMKV_KEY_IS_KEEP_ALIVE_SUCCESSFULLY_DIALOG_VALID", valid);
    }

    public static boolean hasShownGuideDialog() {
        return PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission").getBoolean("MMKV_KEY_HAVE_SHOWN_GUIDE_KEEP_ALIVE_DIALOG", false);
    }

    public static void setWatchDogAutoStartOpened(boolean opened) {
        PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission").putBoolean("MMKV_KEY_IS_WATCH_DOG_AUTO_START_OPENED", opened);
    }

    static boolean isKeepAliveDialogValid() {
        return PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission").getBoolean("MMKV_KEY_IS_KEEP_ALIVE_SUCCESSFULLY_DIALOG_VALID", false);
    }

    public static void setWatchDogBatteryUnrestricted(boolean unrestricted) {
        PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission").putBoolean("MMKV_KEY_IS_WATCH_DOG_BATTERY_NO_RESTRICTION", unrestricted);
    }

    public static boolean isWatchDogDialogEnabled() {
        // Read from remote topic config rather than the local store, with false passed as the
        // default.
        return AutopilotTopicConfig.getBoolean("topic-76svv9qbi", "if_watchdog_exist", false);
    }

    /**
     * No method in this class writes this counter, so it reads 0 until another writer stores a
     * value.
     */
    public static int getWatchDogDialogShowCount() {
        return PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission").getInt("MMKV_KEY_WATCH_DOG_DIALOG_SHOW_COUNT", 0);
    }

    public static void setWatchDogPostNotificationOpened(boolean opened) {
        PrefsStore.get(HSApplication.xv(), "optimizer_miui_permission").putBoolean("MMKV_KEY_IS_WATCH_DOG_POST_NOTIFICATION_OPENED", opened);
    }
}
