/*
 * Connects the guide dialog's buttons to the lock activity. Cancel just dismisses its dialog. Go
 * shows the permission guide overlay first, then dismisses the dialog and logs the click through
 * two analytics calls.
 */
package com.solvivan.rocket.applock.free;

import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;

public final class WatchdogGuideListener implements AppLockGuideDialog.DialogActionListener {

    final HSAppLockActivityWithLock activity;

    public WatchdogGuideListener(HSAppLockActivityWithLock activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel() {
        activity.dismissDialog();
    }

    @Override
    public final void onGoClick() {
        PermissionGuideOverlay.getInstance().show(activity, true);
        activity.dismissDialog();

        AnalyticsTracker.logEvent("watchdog_go_clicked");
        AnalyticsEvents.logTopicEvent("topic-76svv9qbi", "watchdog_go_clicked");
    }
}
