/*
 * Counts how often the lock page was shown over the package installer and uses that count to
 * decide whether that package is locked.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.text.TextUtils;

public final class UninstallLockPrefs {

    private static final String PREF_KEY_APP_UNINSTALLATION_LOCK_PAGE_SHOW_COUNT = "PREF_KEY_APP_UNINSTALLATION_LOCK_PAGE_SHOW_COUNT";
    private static final String PREF_NAME = "optimizer_app_lock_work";

    /**
     * The package installer is only locked once its lock page has been shown more than twice.
     */
    public static boolean shouldLockPackage(Context context, String packageName) {
        // Any other package gives true at once. For the installer, stored counts of 0, 1 and 2
        // give false, and 3 or more give true.
        final boolean showLock = !TextUtils.equals("com.android.packageinstaller", packageName) || getUninstallShowCount(context) > 2;

        return showLock;
    }

    public static int getUninstallShowCount(Context context) {
        PrefsStore prefs = PrefsStore.getInstance(context, PREF_NAME);
        return prefs.getInt(PREF_KEY_APP_UNINSTALLATION_LOCK_PAGE_SHOW_COUNT, 0);
    }

    public static void setUninstallShowCount(Context context, int uninstallShowCount) {
        PrefsStore prefs = PrefsStore.getInstance(context, PREF_NAME);
        // Writes only while the stored value is at most 3, so with increments of one the count
        // reaches 4 and then stays there.
        if (prefs.getInt(PREF_KEY_APP_UNINSTALLATION_LOCK_PAGE_SHOW_COUNT, 0) <= 3) {
            prefs.putInt(PREF_KEY_APP_UNINSTALLATION_LOCK_PAGE_SHOW_COUNT, uninstallShowCount);
        }
    }

}
