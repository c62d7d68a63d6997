/*
 * On skip, stores the flag marking the upgrade alert shown for the configured target version code,
 * which UpgradeAlertHelper checks unless the upgrade is forced.
 */
package com.solvivan.rocket.applock.free;

import android.content.DialogInterface;

import com.tormerio.app.framework.HSApplication;

public final class SkipClickListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        PrefsStore.get(HSApplication.xv(), "optimizer_upgrade_alert").putBoolean("PREF_KEY_UPGRADE_ALERT_SHOWN_IN_VERSIOIN_CODE_" + RemoteConfig.getInt(new String[]{"Application", "UpgradeAlert", "VersionCode"}), true);
    }
}
