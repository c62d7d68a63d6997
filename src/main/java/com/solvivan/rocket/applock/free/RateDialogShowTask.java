/*
 * Picks a rating dialog from configuration flags, logs which variant was viewed, shows it as an
 * overlay window and then updates the stored show counters. The emoji dialog is used when either
 * of two flags is set. The first flag takes precedence and logs a single topic event. The second
 * flag splits its analytics on whether the rate was already confirmed. Otherwise a text alert is
 * built from a string resource with "AppLock" as its second text argument.
 */
package com.solvivan.rocket.applock.free;

import android.app.Dialog;
import android.os.Build;
import android.view.Window;

import com.tormerio.app.framework.HSApplication;

final class RateDialogShowTask implements Runnable {
    @Override
    public final void run() {
        Dialog dialog;
        if (RateAlertUtils.isAddFilterEnabled()) {
            dialog = new EmojiRateDialog(HSApplication.xv());
            AutopilotEventTracker.logTopicEvent("topic-76vm2dor2", "exter_rate_emoji_viewed");
        } else if (RateAlertUtils.isNewEmojiEnabled()) {
            dialog = new EmojiRateDialog(HSApplication.xv());
            if (RateAlertUtils.isRateConfirmed()) {
                AnalyticsTracker.logEvent("2day_RateAlert_Viewed");
                AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "2day_RateAlert_Viewed", "");
                AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "2day_ratealert_viewed");
            } else {
                AnalyticsTracker.logEvent("Exter_RateEmoji_Viewed");
                AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Exter_RateEmoji_Viewed", "");
                AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "exter_rate_emoji_viewed");
            }
        } else {
            String string = HSApplication.xv().getString(R.string.ww);
            dialog = new RateAlertDialog(HSApplication.xv(), string, "AppLock");
        }
        // The window type is set before show() so the dialog is added with that type; if
        // getWindow() returns null the type is left as is and show() still runs.
        Window window = dialog.getWindow();
        if (window != null) {
            // Overlay window type: application overlay on API 26+, system alert before
            window.setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? 2038 : 2003);
        }
        dialog.show();
        // The viewed mark is set only when the rate was confirmed, whichever dialog variant was
        // shown.
        if (RateAlertUtils.isRateConfirmed()) {
            RateAlertUtils.markRateAlertViewed();
        }
        // The count goes up on every run, whichever variant was shown; a stored count of 2 becomes
        // 3.
        RateAlertPrefs.setShowTimes(RateAlertPrefs.getShowTimes() + 1);
        RateAlertPrefs.recordShown();
    }
}
