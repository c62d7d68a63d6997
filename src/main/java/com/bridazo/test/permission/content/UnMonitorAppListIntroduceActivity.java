/*
 * Shows a page that guides the user to exempt the app from a device vendor's background or
 * auto-start controls, and opens the vendor's settings screen when the button is tapped. When
 * launched from the notification it skips the page: it opens the matching vendor screen directly,
 * cancels the notification and finishes. Each vendor helper starts a settings screen, shows a hint
 * (a second activity or a floating view) and passes the unlocked package name to
 * AppLockProvider.setOnceIgnoreAppPackageName. The user's response is saved under
 * PREF_KEY_USER_ACTION_STATE in the "optimizer_unmonitor_app_list" prefs: 2 when the button is
 * used, 3 when Home dismisses the page.
 */
package com.bridazo.test.permission.content;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.solvivan.rocket.applock.free.R;
import com.bridazo.test.ExternalAppCompatActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;

public class UnMonitorAppListIntroduceActivity extends ExternalAppCompatActivity {
    /**
     * Read from the intent extra and set to "" when it is missing or empty, so it is never null
     * after onCreate.
     */
    private String brand;
    /**
     * Set to "" when missing, so the vendor helpers never pass null to AppLockProvider.
     */
    private String unlockedPackageName;
    /**
     * Stays null on the notification path, because onCreate returns before registering it;
     * onDestroy relies on that.
     */
    private BroadcastReceiver homeKeyReceiver;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        brand = getIntent().getStringExtra("INTENT_EXTRA_BRAND");
        if (TextUtils.isEmpty(brand)) {
            brand = "";
        }
        unlockedPackageName = getIntent().getStringExtra("INTENT_EXTRA_UNLOCKED_PACKAGE_NAME");
        if (TextUtils.isEmpty(unlockedPackageName)) {
            unlockedPackageName = "";
        }

        // Brand dispatch uses Build.BRAND, not the brand extra. On any other brand nothing opens,
        // but the notification is still cancelled and the activity finishes. No layout is ever set
        // on this path.
        if (getIntent().getBooleanExtra("INTENT_EXTRA_IS_FROM_NOTIFICATION", false)) {
            if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
                openHuaweiProtectSettings();
            } else if (Build.BRAND.equalsIgnoreCase("XIAOMI")) {
                openXiaomiAutoStartSettings();
            } else if (Build.BRAND.equalsIgnoreCase("samsung")) {
                openSamsungOptimizationView();
            }

            //click the notification so and dismiss the notification, removing the notification indicator
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Cancelling only works when the id matches the one the notification was posted with.
            notificationManager.cancel(102001);
            AnalyticsTracker.logEvent("white_list_notification_click");
            finish();
            return;
        }

        setContentView(R.layout.cp);
        ((TextView) findViewById(R.id.apv)).setText(R.string.a59);
        AppCompatImageView helpImg = (AppCompatImageView) findViewById(R.id.apu);
        TextView introduceView = (TextView) findViewById(R.id.apt);

        // If the brand matches none of the three checks, this stays null and the button gets no
        // action.
        View.OnClickListener onClickListener = null;
        if (Build.BRAND.equalsIgnoreCase("HUAWEI")) {
            helpImg.setImageResource(R.drawable.xm);
            introduceView.setText(getString(R.string.a5c, Build.MODEL));
            // Every branch runs the same sequence: open the vendor screen, set RESULT_OK for the
            // caller, record state 2, log the event, then finish. The helper runs before finish so
            // the launch comes from a live activity.
            onClickListener = v -> {
                openHuaweiProtectSettings();
                setResult(RESULT_OK);
                PrefsStore.get(this, "optimizer_unmonitor_app_list").putInt("PREF_KEY_USER_ACTION_STATE", 2);
                AnalyticsTracker.logEvent("white_list_add_click");
                finish();
            };
        } else if (Build.BRAND.equalsIgnoreCase("XIAOMI")) {
            helpImg.setImageResource(R.drawable.xq);
            introduceView.setText(getString(R.string.a5g, Build.MODEL));
            onClickListener = v -> {
                openXiaomiAutoStartSettings();
                setResult(RESULT_OK);
                PrefsStore.get(this, "optimizer_unmonitor_app_list").putInt("PREF_KEY_USER_ACTION_STATE", 2);
                AnalyticsTracker.logEvent("white_list_add_click");
                finish();
            };
        } else if (Build.BRAND.equalsIgnoreCase("samsung")) {
            helpImg.setImageResource(R.drawable.xp);
            introduceView.setText(getString(R.string.a5f, Build.MODEL));
            onClickListener = v -> {
                openSamsungOptimizationView();
                setResult(RESULT_OK);
                PrefsStore.get(this, "optimizer_unmonitor_app_list").putInt("PREF_KEY_USER_ACTION_STATE", 2);
                AnalyticsTracker.logEvent("white_list_add_click");
                finish();
            };
        }
        findViewById(R.id.apw).setOnClickListener(onClickListener);


        // Pressing Home sends ACTION_CLOSE_SYSTEM_DIALOGS with a "reason" extra of "homekey"; any
        // other reason is ignored.
        homeKeyReceiver = new BroadcastReceiver() {

            @Override public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (TextUtils.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    String reason = intent.getStringExtra("reason");
                    if (TextUtils.equals(reason, "homekey")) {
                        finish();
                        // Records state 3 (ignored). finish() only schedules teardown, so the
                        // activity is still a usable context here.
                        PrefsStore.get(UnMonitorAppListIntroduceActivity.this, "optimizer_unmonitor_app_list").putInt("PREF_KEY_USER_ACTION_STATE", 3);
                        AnalyticsTracker.logEvent("white_list_ignore_click");
                    }
                }
            }
        };

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Registered only on the non-notification path and paired with the unregister in
        // onDestroy.
        registerReceiver(homeKeyReceiver, localIntentFilter);

        AnalyticsTracker.logEvent("white_list_page_view");

    }

    @Override protected void onDestroy() {
        super.onDestroy();

        // The null check covers the notification path, where nothing was registered. Clearing the
        // field prevents a second unregister, which would throw IllegalArgumentException.
        if (homeKeyReceiver != null) {
            unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
    }

    /**
     * Opens a vendor screen by explicit component. If that component is absent, startActivity
     * throws, and the catch also skips the hint activity and the ignore call.
     */
    private void openHuaweiProtectSettings() {
        try {
            Intent intent = new Intent().setComponent(new ComponentName("com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"));
            startActivity(intent);
            // Launched right after the settings screen so the guide hint follows it.
            startActivity(new Intent(this, UnMonitorAppListHintActivity.class));
            AppLockProvider.setOnceIgnoreAppPackageName(unlockedPackageName);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Same pattern as the helper above, but for the auto-start management component. A failed
     * launch likewise skips the hint and the ignore call.
     */
    private void openXiaomiAutoStartSettings() {
        try {
            Intent intent = new Intent().setComponent(new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"));
            startActivity(intent);
            startActivity(new Intent(this, UnMonitorAppListHintActivity.class));
            AppLockProvider.setOnceIgnoreAppPackageName(unlockedPackageName);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

    /**
     * Uses an implicit action with SINGLE_TOP|CLEAR_TOP instead of a component. The hint here is a
     * floating view inflated from a layout and cast to UnMonitorAppListHintFloatWindow. A failed
     * launch or cast is caught and skips the rest.
     */
    private void openSamsungOptimizationView() {
        try {
            Intent intent = new Intent().setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP).setAction("com.samsung.android.sm.ACTION_APP_OPTIMIZATION_VIEW");
            startActivity(intent);
            View contentView = View.inflate(this, R.layout.f9, null);
            ((UnMonitorAppListHintFloatWindow) contentView).show();
            AppLockProvider.setOnceIgnoreAppPackageName(unlockedPackageName);
        } catch (Exception ignore) {
            ignore.printStackTrace();
        }
    }

}
