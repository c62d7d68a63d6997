/*
 * Opens each feature screen from a calling Activity. Most launchers first cancel notifications by
 * id, then pick a result screen or a scan screen depending on whether a result from the current
 * session is still valid. The chosen screen starts with flags that bring an existing instance
 * forward instead of stacking a new copy. openAppLock instead chooses between the main screen and
 * a setup guide, and cancels nothing.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.MainActivity;
import com.bridazo.test.module.appprotect.AppLockProvider;
import com.bridazo.test.module.batterysaver.BatterySaverScanActivity;
import com.bridazo.test.module.cpucooler.CpuContentProvider;
import com.bridazo.test.module.cpucooler.CpuCoolerScanAndCleanActivity;
import com.bridazo.test.module.cpucooler.CpuCoolerThermometerActivity;
import com.bridazo.test.module.junkclean.CleanResultActivity;
import com.bridazo.test.module.junkclean.JunkDetailActivity;
import com.bridazo.test.module.junkclean.JunkScanActivity;
import com.bridazo.test.module.memoryboost.PhoneBoostResultActivity;
import com.bridazo.test.module.memoryboost.PhoneBoostScanActivity;

public final class ActivityLauncher {

    public static void openPhoneBoost(Activity activity) {
        Context context = HSApplication.xv();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A missing NotificationManager only skips the two cancels; the screen still opens.
        if (notificationManager != null) {
            notificationManager.cancel(803019);
            notificationManager.cancel(803018);
        }

        Intent intent;
        // A clean already done this session goes straight to the result screen and skips a rescan;
        // otherwise the scan screen runs first.
        if (CleanPrefs.isCleanValidInCurrentSession()) {
            intent = new Intent(activity, PhoneBoostResultActivity.class)
                    .putExtra("INTENT_EXTRA_KEY_ENTER_BOOST_RESULT_FROM_WHERE", 1);
        } else {
            intent = new Intent(activity, PhoneBoostScanActivity.class);
        }
        // CLEAR_TOP with SINGLE_TOP means an instance already in the task comes to the top and
        // receives onNewIntent, and the activities above it are dropped, rather than a duplicate
        // being created.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    public static void openJunkClean(Activity activity) {
        Context context = HSApplication.xv();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(803007);
            notificationManager.cancel(803009);
        }

        Intent intent;
        // Checked in order: a clean done this session wins. Otherwise a cached scan that
        // JunkScanManager still holds as valid opens the detail list without rescanning. Only when
        // neither holds does a fresh scan start.
        if (JunkPrefs.isCleanValidInSession()) {
            intent = new Intent(activity, CleanResultActivity.class);
        } else if (JunkScanManager.getInstance().scanResult.isValid()) {
            intent = new Intent(activity, JunkDetailActivity.class);
        } else {
            intent = new Intent(activity, JunkScanActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }

    public static void openAppLock(Activity activity) {
        Intent intent;
        // Without a stored password the setup guide opens, tagged with the side-bar entrance
        // extra.
        if (AppLockProvider.isPasswordAlreadySet()) {
            intent = new Intent(activity, MainActivity.class);
        } else {
            intent = GuideIntentFactory.createGuideIntent(activity).putExtra("INTENT_EXTRA_ENTRANCE", "ENTRANCE_VALUE_SIDE_BAR");
        }
        // Unlike the other launchers this one also adds NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    public static void openBatterySaver(Activity activity) {
        Context context = HSApplication.xv();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            notificationManager.cancel(803023);
            notificationManager.cancel(803022);
        }

        // Always opens the scan screen; there is no session-result shortcut here.
        activity.startActivity(new Intent(activity, BatterySaverScanActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION));
    }

    public static void openCpuCooler(Activity activity) {
        Context context = HSApplication.xv();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null) {
            // Only one notification id is cancelled for this feature.
            notificationManager.cancel(803011);
        }

        Intent intent;
        // A still-valid session result shows the thermometer screen; otherwise the scan-and-clean
        // screen starts.
        if (CpuContentProvider.isCleanResultValidInSession()) {
            intent = new Intent(activity, CpuCoolerThermometerActivity.class);
        } else {
            intent = new Intent(activity, CpuCoolerScanAndCleanActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        activity.startActivity(intent);
    }
}
