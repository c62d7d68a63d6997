/*
 * Decides whether the upgrade alert should appear. The remote switch must be on and the installed
 * version code must be below the configured target. Then either the upgrade is forced or the
 * per-target shown flag written by the click listeners must be unset.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tormerio.app.framework.HSApplication;

public final class UpgradeAlertHelper {
    public static boolean shouldShowUpgradeAlert() {
        boolean showAlert = false;
        if (RemoteConfig.getBoolean(false, new String[]{"Application", "UpgradeAlert", "UpgradeSwitch"})) {
            int versionCode = -1;
            int targetVersionCode = RemoteConfig.getInt(0, new String[]{"Application", "UpgradeAlert", "VersionCode"});
            Context context = HSApplication.xv();
            try {
                versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            } catch (PackageManager.NameNotFoundException ignored) {
                ignored.printStackTrace();
                // If the app's own package info cannot be read, the version counts as equal to the
                // target, so no alert is shown.
                versionCode = targetVersionCode;
            }
            if (versionCode < targetVersionCode) {
                // A forced upgrade ignores the shown flag, so the alert keeps returning while the
                // version stays below the target.
                if (isForceUpgrade() || !PrefsStore.get(context, "optimizer_upgrade_alert").getBoolean("PREF_KEY_UPGRADE_ALERT_SHOWN_IN_VERSIOIN_CODE_" + targetVersionCode, false)) {
                    showAlert = true;
                }
            }
        }
        return showAlert;
    }

    public static boolean isForceUpgrade() {
        // UpgradeType 2 means forced; the default of 1 means not forced.
        return 2 == RemoteConfig.getInt(1, new String[]{"Application", "UpgradeAlert", "UpgradeType"});
    }
}
