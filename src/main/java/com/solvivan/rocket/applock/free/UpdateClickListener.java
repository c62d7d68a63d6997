/*
 * Opens the market page for this app's package, stores the same shown flag that SkipClickListener
 * sets for the target version code, and logs the click.
 */
package com.solvivan.rocket.applock.free;

import android.content.DialogInterface;

import com.tormerio.app.framework.HSApplication;

public final class UpdateClickListener implements DialogInterface.OnClickListener {
    public final void onClick(DialogInterface dialog, int which) {
        MarketUtils.openMarket(HSApplication.xv().getPackageName());
        PrefsStore.get(HSApplication.xv(), "optimizer_upgrade_alert").putBoolean("PREF_KEY_UPGRADE_ALERT_SHOWN_IN_VERSIOIN_CODE_" + RemoteConfig.getInt(new String[]{"Application", "UpgradeAlert", "VersionCode"}), true);
        AnalyticsTracker.logEvent("UpdateAlert_BtnUpdate_Clicked");
    }
}
