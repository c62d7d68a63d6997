/*
 * Drives the dialogs an app-lock screen shows around turning the lock on: a permission request
 * that leads the user through usage-access and then overlay settings, a lock-success alert, and a
 * usage-access prompt. Every dialog is shown and dismissed through the host activity's showDialog
 * and dismissDialog. The separate click and key listener classes in this package write to prefs
 * and notify listener. Settings screens are opened with Runnables that run on return; these finish
 * the lock screen, bring MainActivity forward with clear-top and single-top, and chain the next
 * permission step.
 */
package com.solvivan.rocket.applock.free;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.appprotect.HSAppLockActivityWithLock;
import com.bridazo.test.view.FlashButton;

public final class AppLockGuideDialogs {
    public Handler         handler = new Handler();
    /**
     * Backed by the "optimizer_app_lock_ui" store. LockSuccessClickListener and
     * LockSuccessKeyListener set the lock-success dismissed flag through it, which stops
     * onLockEnabled from showing that alert again.
     */
    public PrefsStore      prefs;
    /**
     * Optional, since every caller in this package null-checks it. onConfirm fires when the
     * lock-success alert is closed. onDismiss fires on a back-key release handled by
     * DismissKeyListener or on the negative button handled by XiaomiAlertListener.
     */
    public ResultListener  listener;
    public HSAppLockActivityWithLock activity;

    private boolean requestDialogShown;

    public interface ResultListener {
        void onConfirm();
        void onDismiss();
    }

    public AppLockGuideDialogs(HSAppLockActivityWithLock activity) {
        this.activity = activity;
        this.prefs = PrefsStore.get(activity, "optimizer_app_lock_ui");
    }

    /**
     * Dismisses whatever dialog is up first. It then shows the lock-success alert only while the
     * remote-config flag at
     * Application/Modules/AppLock/RecommendEntrance/FirstLockSuccessfullyAlert is on and
     * PREF_KEY_IS_LOCK_SUCCESSFULLY_DIALOG_DISMISSED is still false. The permission dialog calls
     * this once both permission checks pass.
     */
    public final void onLockEnabled() {
        this.activity.dismissDialog();
        if (RemoteConfig.getBoolean(true,
                new String[]{"Application", "Modules", "AppLock", "RecommendEntrance", "FirstLockSuccessfullyAlert"})
                && !this.prefs.getBoolean("PREF_KEY_IS_LOCK_SUCCESSFULLY_DIALOG_DISMISSED", false)) {
            View contentView = View.inflate(this.activity, R.layout.f2, null);
            TextView textView = (TextView) contentView.findViewById(R.id.a3r);
            textView.setText(this.activity.getString(R.string.ik));
            BaseDialog dialog = new BaseDialog.DialogCompatBuilder(this.activity).setView(contentView).create();
            contentView.findViewById(R.id.a3p).setOnClickListener(new LockSuccessClickListener(this));
            dialog.setOnKeyListener(new LockSuccessKeyListener(this));
            this.activity.showDialog(dialog);
            AnalyticsTracker.logEvent("AppLock_AlertLockSuccess_Viewed");
            AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_AlertLockSuccess_Viewed", "");
        }
        // The flag is set right after logging, so later calls from either path log the
        // enable-success events no more; a missing entrance extra is logged as null.
        if (!this.prefs.getBoolean("PREF_KEY_HAVE_ALREADY_ENABLE_APP_LOCK", false)) {
            AnalyticsTracker.logEventWithPairs("AppLock_Enable_Successfully",
                    new String[]{"Entrance", this.activity.getIntent().getStringExtra("INTENT_EXTRA_ENTRANCE")});
            AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_Enable_Successfully", "");
            this.prefs.putBoolean("PREF_KEY_HAVE_ALREADY_ENABLE_APP_LOCK", true);
        }
    }

    /**
     * Requests two permissions in order: usage access first, then background running. When both
     * checks already pass, this only dismisses the current dialog and shows nothing. Otherwise the
     * enable button opens the settings screen for the first missing permission and hands over a
     * Runnable that continues with the next step on return.
     */
    public final void showPermissionDialog() {
        if (VendorPermissionHelper.hasUsageStatsAccess() && VendorPermissionHelper.isBackgroundRunAllowed(this.activity)) {
            this.activity.dismissDialog();
        } else {
            // Not handed to any permission guide below.
            Runnable settingsReturnRunnable = new Runnable() {
                @Override
                public final void run() {
                    AppLockProvider.stopIgnoreLockOnApp("com.android.settings");
                    AppLockGuideDialogs.this.activity.finishLockScreen();
                    // The same clear-top and single-top pair that FloatGrantClickListener adds
                    // separately.
                    AppLockGuideDialogs.this.activity.startActivity(new Intent(AppLockGuideDialogs.this.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                }
            };
            // Handed to OverlayPermissionGuide.openOverlaySettings by both the enable button and
            // usageAccessRunnable. It is the last step, so it calls stopIgnoreLockOnApp for the
            // settings package and then logs the floating-window events.
            Runnable floatGrantRunnable = new Runnable() {
                @Override
                public final void run() {
                    AppLockGuideDialogs.this.activity.finishLockScreen();
                    AppLockGuideDialogs.this.activity.startActivity(new Intent(AppLockGuideDialogs.this.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    AppLockProvider.stopIgnoreLockOnApp("com.android.settings");
                    AnalyticsTracker.logEvent("FW_Enabled");
                    AnalyticsTracker.logEvent("Floating_Window_Enabled");
                    AnalyticsTracker.logFirebaseEventWithParams("Guide", "Floating_Window_Enabled", "");
                    AutopilotEventTracker.logEvent("floating_window_enabled");
                    AutopilotEventTracker.logEventWithValue("topic-76svv9qbi", "float_window_enabled");
                }
            };
            // Callback for the usage-access settings screen. If background running is still not
            // allowed, it goes straight on to overlay settings with floatGrantRunnable, records
            // the request, and leaves stopIgnoreLockOnApp for floatGrantRunnable to call. If
            // background running is allowed, it calls stopIgnoreLockOnApp itself.
            Runnable usageAccessRunnable = new Runnable() {
                @Override
                public final void run() {
                    AppLockGuideDialogs.this.activity.finishLockScreen();
                    AppLockGuideDialogs.this.activity.startActivity(new Intent(AppLockGuideDialogs.this.activity, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    if (!VendorPermissionHelper.isBackgroundRunAllowed(AppLockGuideDialogs.this.activity)) {
                        OverlayPermissionGuide.getInstance().openOverlaySettings(AppLockGuideDialogs.this.activity, floatGrantRunnable);
                        AppLockGuideDialogs.this.activity.overridePendingTransition(R.anim.q, R.anim.ae);
                        // This makes hasRequestedFloatWindowPermission return true from now on.
                        AppLockGuideDialogs.this.prefs.putBoolean("PREF_KEY_HAVE_REQUESTED_FLOAT_WINDOW_PERMISSION", true);
                    } else {
                        AppLockProvider.stopIgnoreLockOnApp("com.android.settings");
                    }
                    AnalyticsTracker.logEventWithPairs("UsageAccess_Enabled", new String[]{"From", "AppLock"});
                    AnalyticsTracker.logFirebaseEventWithParams("Guide", "UsageAccess_Enabled", "");
                    AutopilotEventTracker.logEvent("usage_access_enabled");
                    AutopilotEventTracker.logEventWithValue("topic-76svv9qbi", "usage_access_enabled");
                }
            };
            View contentView = View.inflate(this.activity, R.layout.e8, null);
            TextView permissionDescriptionTV = (TextView) contentView.findViewById(R.id.mr);
            permissionDescriptionTV.setText(this.activity.getResources().getString(R.string.i9));
            ((TextView) contentView.findViewById(R.id.mh)).setText(this.activity.getResources().getString(R.string.bj));
            FlashButton enableBtn = (FlashButton) contentView.findViewById(R.id.mi);
            // sans-serif-medium is only requested from API 21 (LOLLIPOP) on; older versions use
            // plain sans-serif. Style 0 is Typeface.NORMAL.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                enableBtn.setTypeface(Typeface.create("sans-serif-medium", 0));
            } else {
                enableBtn.setTypeface(Typeface.SANS_SERIF);
            }
            enableBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // The permissions are checked again at click time, so a permission granted
                    // since the dialog was built skips its step. When both permissions are in
                    // place, onLockEnabled runs, and it dismisses this dialog.
                    if (VendorPermissionHelper.lacksUsageStatsAccess()) {
                        UsageAccessPermissionGuide.getInstance().openUsageAccessSettingsWithCallback(AppLockGuideDialogs.this.activity, usageAccessRunnable);
                        AppLockGuideDialogs.this.activity.overridePendingTransition(R.anim.q, R.anim.ae);
                        AnalyticsTracker.logEvent("AppLock_AlertRequestUsage_BtnEnable_Clicked");
                        AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_AlertRequestUsage_Clicked", "");
                    } else if (!VendorPermissionHelper.isBackgroundRunAllowed(AppLockGuideDialogs.this.activity)) {
                        // The flag is written before the overlay screen opens, so it stays set
                        // even if the user leaves without granting.
                        AppLockGuideDialogs.this.prefs.putBoolean("PREF_KEY_HAVE_REQUESTED_FLOAT_WINDOW_PERMISSION", true);
                        OverlayPermissionGuide.getInstance().openOverlaySettings(AppLockGuideDialogs.this.activity, floatGrantRunnable);
                        AppLockGuideDialogs.this.activity.overridePendingTransition(R.anim.q, R.anim.ae);
                    } else {
                        AppLockGuideDialogs.this.onLockEnabled();
                    }
                }
            });
            enableBtn.setRepeatCount(5);
            enableBtn.startFlash();
            BaseDialog dialog = new BaseDialog.DialogCompatBuilder(this.activity).setView(contentView).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public final boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                    // If either permission is still missing, back finishes the whole activity and
                    // consumes the key. If both are granted, back closes the dialog, runs
                    // onLockEnabled and records the float-window request; returning false leaves
                    // the key to the default handling.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!VendorPermissionHelper.hasUsageStatsAccess()) {
                            AppLockGuideDialogs.this.activity.finish();
                            return true;
                        }
                        if (!VendorPermissionHelper.isBackgroundRunAllowed(AppLockGuideDialogs.this.activity)) {
                            AppLockGuideDialogs.this.activity.finish();
                            return true;
                        }
                        dialogInterface.dismiss();
                        AppLockGuideDialogs.this.onLockEnabled();
                        AppLockGuideDialogs.this.prefs.putBoolean("PREF_KEY_HAVE_REQUESTED_FLOAT_WINDOW_PERMISSION", true);
                    }
                    return false;
                }
            });
            this.activity.showDialog(dialog);
            if (!this.requestDialogShown) {
                this.requestDialogShown = true;
            }
            // The viewed events are logged only when usage access is the missing permission, which
            // is the step the button would open first.
            if (VendorPermissionHelper.lacksUsageStatsAccess()) {
                AnalyticsTracker.logEvent("AppLock_AlertRequestUsage_Viewed");
                AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_AlertRequestUsage_Viewed", "");
            }
        }
    }

    /**
     * Returns false until the overlay settings are opened from the permission dialog or its
     * usage-access callback, or until back is pressed there with both permissions granted.
     */
    public final boolean hasRequestedFloatWindowPermission() {
        return this.prefs.getBoolean("PREF_KEY_HAVE_REQUESTED_FLOAT_WINDOW_PERMISSION", false);
    }

    /**
     * Shows the prompt only while lacksUsageStatsAccess() is true, and builds it as a plain
     * AlertDialog rather than a BaseDialog. Clicks and the back key go to
     * UsageAccessDialogClickListener and UsageAccessKeyListener. The viewed events at the end are
     * logged on every call, whether or not the dialog was shown.
     */
    public final void showUsageAccessDialog() {
        UsageAccessPermissionGuide permissionGuide = UsageAccessPermissionGuide.getInstance();
        HSAppCompatActivity activity = this.activity;
        // Passed to UsageAccessDialogClickListener. It calls requestUsageAccessValidity and logs
        // the same clicked events as the enable button in showPermissionDialog.
        Runnable enableClickedRunnable = new Runnable() {
            @Override
            public final void run() {
                AppLockProvider.requestUsageAccessValidity();
                AnalyticsTracker.logEvent("AppLock_AlertRequestUsage_BtnEnable_Clicked");
                AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_AlertRequestUsage_Clicked", "");
            }
        };
        if (VendorPermissionHelper.lacksUsageStatsAccess()) {
            View contentView = View.inflate(HSApplication.xv(), R.layout.e8, null);
            Dialog dialog = new AlertDialog.Builder(activity).setView(contentView).create();
            FlashButton enableBtn = (FlashButton) contentView.findViewById(R.id.mi);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                enableBtn.setTypeface(Typeface.create("sans-serif-medium", 0));
            } else {
                enableBtn.setTypeface(Typeface.SANS_SERIF);
            }
            enableBtn.setOnClickListener(new UsageAccessDialogClickListener(permissionGuide, dialog, activity, enableClickedRunnable));
            enableBtn.setRepeatCount(5);
            enableBtn.startFlash();
            // When this flag is true the prompt uses title i5 and description i4; otherwise it
            // uses i9 and i6. Both descriptions take the ci string as their format argument, and
            // the button shows u5 in both cases.
            boolean usageAccessRevoked = AppLockProvider.getHaveBeenGivenUsageAccessPermission();
            TextView titleTV = (TextView) contentView.findViewById(R.id.mr);
            TextView descriptionTV = (TextView) contentView.findViewById(R.id.mh);
            Resources resources = activity.getResources();
            if (usageAccessRevoked) {
                titleTV.setText(resources.getString(R.string.i5));
                descriptionTV.setText(resources.getString(R.string.i4, activity.getResources().getString(R.string.ci)));
                enableBtn.setText(resources.getString(R.string.u5));
            } else {
                titleTV.setText(resources.getString(R.string.i9));
                descriptionTV.setText(resources.getString(R.string.i6, activity.getResources().getString(R.string.ci)));
                enableBtn.setText(resources.getString(R.string.u5));
            }
            dialog.setOnKeyListener(new UsageAccessKeyListener(permissionGuide, activity));
            dialog.setCanceledOnTouchOutside(false);
            activity.showDialog(dialog);
        }
        AnalyticsTracker.logEvent("AppLock_AlertRequestUsage_Viewed");
        AnalyticsTracker.logFirebaseEventWithParams("Guide", "AppLock_AlertRequestUsage_Viewed", "");
    }
}
