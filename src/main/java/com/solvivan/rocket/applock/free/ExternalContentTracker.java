package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

/**
 * Counts the external contents shown, per way of showing (1 notification, 2 alert, 3 banner), in
 * the same prefs where AppLockTracker counts their clicks.
 */
final class ExternalContentTracker {
    private static final String[] TYPE_PREF_FILES = {
            "optimizer_external_notification_multi_process",
            "optimizer_external_alert_multi_process",
            "optimizer_external_banner_multi_process"
    };

    private ExternalContentTracker() {
    }

    static void recordShown() {
        recordShown(1);
    }

    static void recordShown(int type) {
        PrefsStore prefs = PrefsStore.getInstance(HSApplication.getContext(), TYPE_PREF_FILES[type - 1]);
        prefs.putInt("PREF_KEY_SHOW_COUNT", prefs.getInt("PREF_KEY_SHOW_COUNT", 0) + 1);
        prefs.putLong("PREF_KEY_LAST_SHOW_TIME", System.currentTimeMillis());
    }
}
