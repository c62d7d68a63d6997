/*
 * Opens the system usage-access settings screen, shows a type 1001 floating hint, and dismisses
 * that hint when the home key closes system dialogs. openUsageAccessSettingsWithCallback adds
 * checks on the main-thread handler every 2 seconds until VendorPermissionHelper reports access.
 * It then runs the caller's Runnable and clears all pending messages, and a 60-second timeout
 * stops the checks. The home-key receiver is registered on the application context and replaced on
 * each call, so this singleton keeps at most one registered.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;

public class UsageAccessPermissionGuide {

    /**
     * Code 10086 carries the caller's Runnable and repeats; code 10087 is the timeout that stops
     * it.
     */
    private static final int MSG_CHECK_USAGE_ACCESS_PERMISSION = 10086;
    private static final int MSG_CHECK_USAGE_ACCESS_PERMISSION_TIMEOUT = 10087;

    private static volatile UsageAccessPermissionGuide instance;

    /**
     * Current home-key receiver; it stays registered after the hint is dismissed and is replaced
     * only by the next openUsageAccessSettings call.
     */
    private BroadcastReceiver homeKeyReceiver;

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_USAGE_ACCESS_PERMISSION:
                    Runnable action = (Runnable) msg.obj;
                    if (VendorPermissionHelper.hasUsageStatsAccess()) {
                        if (action != null) {
                            action.run();
                        }
                        // Also removes the pending timeout, so a finished request leaves nothing
                        // queued.
                        removeCallbacksAndMessages(null);
                    } else {
                        // if it is not granted within 2 seconds, continue check.
                        Message message = Message.obtain();
                        message.what = MSG_CHECK_USAGE_ACCESS_PERMISSION;
                        message.obj = action;
                        // Re-sends the same Runnable after 2 seconds while access is still
                        // missing.
                        sendMessageDelayed(message, 2000);
                    }
                    break;
                case MSG_CHECK_USAGE_ACCESS_PERMISSION_TIMEOUT:
                    // After 60 seconds only the repeating check is dropped; access granted later
                    // goes unnoticed.
                    removeMessages(MSG_CHECK_USAGE_ACCESS_PERMISSION);
                    break;
                default:
                    break;
            }
        }
    };

    private UsageAccessPermissionGuide() {

    }

    public static UsageAccessPermissionGuide getInstance() {
        if (instance == null) {
            synchronized (UsageAccessPermissionGuide.class) {
                if (instance == null) {
                    instance = new UsageAccessPermissionGuide();
                }
            }
        }
        return instance;
    }

    /**
     * Starts ignoring the lock on the settings package and suspends locking for 10 seconds before
     * the launch, so no lock screen covers usage-access settings.
     */
    public void openUsageAccessSettings(Activity activity) {
        AppLockProvider.startIgnoreLockOnApp("com.android.settings");
        AppLockScene.suspendLock(10000L);

        if (activity instanceof Activity) {
            try {
                activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (SecurityException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                activity.startActivity(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (SecurityException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        // The hint text is formatted from two string resources, and the hint is built on the
        // application context.
        PermissionHintOverlay.getInstance().showHint(HSApplication.getContext(), activity.getString(R.string.u8, activity.getString(R.string.ci)), 1001);

        IntentFilter localIntentFilter = new IntentFilter();
        localIntentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // Unregisters the previous receiver before creating a new one, so repeated calls do not
        // stack receivers on the application context.
        if (homeKeyReceiver != null) {
            HSApplication.getContext().unregisterReceiver(homeKeyReceiver);
        }
        homeKeyReceiver = new BroadcastReceiver() {
            @Override
            public final void onReceive(Context context, Intent intent) {
                if (TextUtils.equals(intent.getAction(), Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                    if (TextUtils.equals(intent.getStringExtra("reason"), "homekey")) {
                        PermissionHintOverlay.getInstance().dismissHint();
                    }
                }
            }
        };
        HSApplication.getContext().registerReceiver(homeKeyReceiver, localIntentFilter);

    }

    /**
     * Opens settings first, then restarts the checks. The first check runs 2 seconds later, and
     * the timeout allows about 30 checks.
     */
    public final void openUsageAccessSettingsWithCallback(HSAppCompatActivity activity, Runnable action) {
        openUsageAccessSettings(activity);

        handler.removeMessages(MSG_CHECK_USAGE_ACCESS_PERMISSION);
        handler.removeMessages(MSG_CHECK_USAGE_ACCESS_PERMISSION_TIMEOUT);
        Message message = Message.obtain();
        message.what = MSG_CHECK_USAGE_ACCESS_PERMISSION;
        message.obj = action;
        handler.sendMessageDelayed(message, 2000);
        handler.sendEmptyMessageDelayed(MSG_CHECK_USAGE_ACCESS_PERMISSION_TIMEOUT, 60000L);
    }
}
