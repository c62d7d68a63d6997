/*
 * Shows an emoji rate dialog on a transparent window, counts the showing in RateAlertPrefs and
 * logs a viewed event whose names depend on whether the rating was already confirmed. Only the
 * low-rating callback finishes this activity here.
 */
package com.bridazo.test.module.appprotect.recommendrule.external;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.AutopilotEventTracker;
import com.solvivan.rocket.applock.free.RateAlertPrefs;
import com.solvivan.rocket.applock.free.RateAlertUtils;
import com.solvivan.rocket.applock.free.EmojiRateDialog;
import com.bridazo.test.ExternalAppCompatActivity;

public class ExternalNewRateAlertActivity extends ExternalAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        EmojiRateDialog emojiRateDialog = new EmojiRateDialog(this);
        emojiRateDialog.listener = new EmojiRateDialog.RateDialogListener() {
            @Override
            public final void onLowRatingSelected() {
                finish();
            }
        };
        showDialog(emojiRateDialog);
        // The count is raised on every onCreate, whatever the user later picks in the dialog.
        RateAlertPrefs.setShowTimes(RateAlertPrefs.getShowTimes() + 1);
        RateAlertPrefs.recordShown();

        // The confirmed case also marks the alert as viewed and uses the "2day" event names.
        if (RateAlertUtils.isRateConfirmed()) {
            RateAlertUtils.markRateAlertViewed();
            AnalyticsTracker.logEvent("2day_RateAlert_Viewed");
            AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "2day_RateAlert_Viewed", "");
            AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "2day_ratealert_viewed");
        } else {
            AnalyticsTracker.logEvent("Exter_RateEmoji_Viewed");
            AnalyticsTracker.logFirebaseEventWithParams("Rate_Alert", "Exter_RateEmoji_Viewed", "");
            // Add-filter is checked first, so with both flags on only the "topic-76vm2dor2" topic
            // is logged, and with neither on no topic event is sent.
            if (RateAlertUtils.isAddFilterEnabled()) {
                AutopilotEventTracker.logTopicEvent("topic-76vm2dor2", "exter_rate_emoji_viewed");
            } else if (RateAlertUtils.isNewEmojiEnabled()) {
                AutopilotEventTracker.logTopicEvent("topic-75ta3r13m", "exter_rate_emoji_viewed");
            }
        }

    }
}
