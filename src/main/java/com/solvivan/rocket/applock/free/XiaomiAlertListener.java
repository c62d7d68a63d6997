/*
 * Button callbacks for PermissionGuideDialog, and both close the current dialog. The positive one
 * then shows PermissionGuideOverlay over the guide's activity and logs the click. The negative one
 * only calls onDismiss on the guide's listener, if one is set.
 */
package com.solvivan.rocket.applock.free;

public final class XiaomiAlertListener implements PermissionGuideDialog.ButtonListener {
    final AppLockGuideDialogs guide;

    public XiaomiAlertListener(AppLockGuideDialogs guide) {
        this.guide = guide;
    }

    @Override
    public final void onPositiveClick() {
        this.guide.activity.dismissDialog();
        PermissionGuideOverlay.getInstance().show(this.guide.activity, false);
        AnalyticsTracker.logEvent("xiaomi_firstalert_clicked");
        AutopilotEventTracker.logEventWithValue("topic-76svv9qbi", "xiaomi_firstalert_clicked");
    }

    @Override
    public final void onNegativeClick() {
        this.guide.activity.dismissDialog();
        if (this.guide.listener != null) {
            this.guide.listener.onDismiss();
        }
    }
}
