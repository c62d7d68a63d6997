/*
 * Shows a non-cancellable dialog over the lock screen, built from layout im, that lets the user
 * turn the notification toggle off or keep it. Window setup, button behaviour and logged events
 * match NotificationToggleCloseAlertActivity. It differs in the layout and in leaving back-key
 * handling to the base class. The aos button stores the toggle as disabled, while the a5c button
 * keeps it. Both dismiss the dialog, finish with no exit animation and log analytics.
 */
package com.bridazo.test.module.notificationtoggle;

import android.app.AlertDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.solvivan.rocket.applock.free.AnalyticsEvents;
import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.RemoteConfig;
import com.solvivan.rocket.applock.free.StatusBarTinter;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.module.setting.SettingProvider;

public class NotificationToggleNewCloseAlertActivity extends ExternalAppCompatActivity {
    @Override
    public final int getThemeResId() {
        return R.style.ly;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (HSApplication.as) {
            RemoteConfig.getBoolean("topic-6z3tz3yxw", "switch", false);
        }
        Window window = getWindow();
        // These two flags need API 19 (KitKat), so older versions skip them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }
        // Applied on every version.
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        StatusBarTinter.apply(this);
        View alertView = LayoutInflater.from(this).inflate(R.layout.im, null);
        alertView.findViewById(R.id.aos).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Writes the disabled state before tearing the screen down; this is the only place
                // here that changes the setting.
                SettingProvider.setNotificationToggleEnabled(NotificationToggleNewCloseAlertActivity.this, false);
                // Dismissing the dialog before finish() keeps it from outliving the activity that
                // owns it.
                NotificationToggleNewCloseAlertActivity.this.dismissDialog();
                NotificationToggleNewCloseAlertActivity.this.finish();
                NotificationToggleNewCloseAlertActivity.this.overridePendingTransition(0, 0);
                // Three topic-based events go to AnalyticsEvents and two named events go to
                // AnalyticsTracker, the same set the other alert logs.
                AnalyticsEvents.logEvent("topic-6z3tz3yxw", "toggle_alert_close_click");
                AnalyticsEvents.logEvent("topic-75c0s156v", "toggle_alert_closed");
                AnalyticsEvents.logEvent("topic-75c0s156v", "toggle_off");
                AnalyticsTracker.logEvent("Toggle_Off");
                AnalyticsTracker.logEvent("Toggle_Alert_Closed");
            }
        });
        alertView.findViewById(R.id.a5c).setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Cancelling runs the same teardown but leaves the toggle enabled.
                NotificationToggleNewCloseAlertActivity.this.dismissDialog();
                NotificationToggleNewCloseAlertActivity.this.finish();
                NotificationToggleNewCloseAlertActivity.this.overridePendingTransition(0, 0);
                AnalyticsEvents.logEvent("topic-6z3tz3yxw", "toggle_alert_cancel_click");
                AnalyticsEvents.logEvent("topic-75c0s156v", "toggle_alert_canceled");
                AnalyticsTracker.logEvent("Toggle_Alert_Canceled");
            }
        });
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(alertView);
        // With cancelable false, neither the back key nor a touch outside closes the dialog; only
        // the two buttons do.
        builder.setCancelable(false);
        showDialog(builder.create());
        // Logged once per onCreate, so a configuration change that recreates the activity logs the
        // view again.
        AnalyticsEvents.logEvent("topic-6z3tz3yxw", "toggle_x_alert_view");
        AnalyticsEvents.logEvent("topic-75c0s156v", "turnoff_alert_viewed");
        AnalyticsTracker.logEvent("Toggle_Close_Alert_Viewed");
    }
}
