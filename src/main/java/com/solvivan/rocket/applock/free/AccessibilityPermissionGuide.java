/*
 * Opens the system accessibility settings screen, shows a floating hint and then checks on the
 * main thread until the accessibility service is enabled or 60 seconds pass.
 * requestAccessibilityPermission records the caller's source tag, pauses the app lock so it does
 * not cover the settings screen, and starts the screen. It then queues a check message that
 * carries the caller's Runnable, and the handler re-queues that message every 2 seconds while the
 * service is still off. Once the service is on, the handler saves a persistent flag, logs the
 * source once, dismisses the hint and any dialog, and runs the Runnable. The singleton's
 * sourceTag, dialog and handler are shared, so a new request cancels the pending checks of an
 * earlier one.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;

public class AccessibilityPermissionGuide {

    /**
     * Code 300 carries the caller's Runnable in msg.obj and repeats every 2 seconds; code 301 ends
     * those repeats.
     */
    private static final int MSG_CHECK_ACCESSIBILITY_PERMISSION = 300;
    private static final int MSG_CHECK_ACCESSIBILITY_PERMISSION_TIMEOUT = 301;

    private static volatile AccessibilityPermissionGuide instance;
    /**
     * Source label sent with the enable event; it is reset to empty after the grant so later
     * checks do not log it again.
     */
    private String sourceTag = "";
    /**
     * Dismissed and cleared once permission is granted; if dismiss throws IllegalArgumentException
     * the field keeps its value.
     */
    private PermissionGuideDialog dialog;
    /**
     * Bound to the main looper, so the checks, hint dismissal and the caller's Runnable run on the
     * UI thread whatever thread made the request.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_ACCESSIBILITY_PERMISSION:
                    Runnable action = (Runnable) msg.obj;
                    if (isPermissionGranted()) {
                        // Records in the "optimizer_permission" store that the permission was
                        // granted at least once; this is written on every successful check, not
                        // only the first.
                        PrefsStore.getInstance(HSApplication.getContext(), "optimizer_permission").putBoolean("PREF_KEY_HAS_EVER_GRANTED_PERMISSION", true);
                        if (sourceTag != null && sourceTag.length() > 0) {
                            AnalyticsTracker.logEventWithPairs("Accessibility_Enabled", new String[]{"From", sourceTag});
                            AnalyticsTracker.logFirebaseEventWithParams("Guide", "Accessibility_Enabled_From", sourceTag);
                        }
                        // Cleared before the Runnable runs, so a request it starts with a new tag
                        // is not overwritten afterwards.
                        sourceTag = "";
                        PermissionHintOverlay.getInstance().dismissHint();
                        if (action != null) {
                            action.run();
                        }
                        if (dialog != null) {
                            try {
                                dialog.dismiss();
                                dialog = null;
                            } catch (IllegalArgumentException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // if it is not granted within 2 seconds, continue check.
                        Message retry = Message.obtain();
                        retry.what = MSG_CHECK_ACCESSIBILITY_PERMISSION;
                        retry.obj = action;
                        // The retry reuses the same Runnable, so the action survives each 2-second
                        // round until the grant or the timeout.
                        sendMessageDelayed(retry, 2000L);
                    }
                    break;
                case MSG_CHECK_ACCESSIBILITY_PERMISSION_TIMEOUT:
                    // Drops only the queued check. If the user enables the service after 60
                    // seconds, nothing notices and the Runnable never runs.
                    removeMessages(MSG_CHECK_ACCESSIBILITY_PERMISSION);
                    break;
            }
        }
    };

    private AccessibilityPermissionGuide() {

    }

    /**
     * Double-checked locking; the volatile field makes sure other threads see a fully built
     * instance.
     */
    public static AccessibilityPermissionGuide getInstance() {
        if (instance == null) {
            synchronized (AccessibilityPermissionGuide.class) {
                if (instance == null) {
                    instance = new AccessibilityPermissionGuide();
                }
            }
        }
        return instance;
    }

    public static boolean isPermissionGranted() {
        return VendorPermissionHelper.isAccessibilityServiceEnabled();
    }

    /**
     * Both action and from may be null. A null action skips the callback, and a null or empty from
     * skips the analytics events.
     */
    public final void requestAccessibilityPermission(Context context, Runnable action, String guideStringInHintOverlay, String from) {
        sourceTag = from;
        // Tells the lock to skip the settings package once and suspends locking for 10 seconds, so
        // the settings screen opens without a lock prompt.
        AppLockProvider.setOnceIgnoreAppPackageName("com.android.settings");
        AppLockScene.suspendLock(10000L);

        // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity. A
        // failed launch is only logged, and the checks are still queued.
        if (context instanceof Activity) {
            try {
                context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (SecurityException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            try {
                context.startActivity(new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
            } catch (SecurityException | ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }

        // Removing both codes first keeps a single chain of checks. The first check runs after 2
        // seconds, and the timeout stops the chain after about 30 checks.
        handler.removeMessages(MSG_CHECK_ACCESSIBILITY_PERMISSION);
        handler.removeMessages(MSG_CHECK_ACCESSIBILITY_PERMISSION_TIMEOUT);
        Message message = Message.obtain();
        message.what = MSG_CHECK_ACCESSIBILITY_PERMISSION;
        message.obj = action;
        handler.sendMessageDelayed(message, 2000L);
        handler.sendEmptyMessageDelayed(MSG_CHECK_ACCESSIBILITY_PERMISSION_TIMEOUT, 60000L);

        // The hint is built on the application context so it does not depend on the calling
        // activity; type 1003 goes to the hint view.
        PermissionHintOverlay.getInstance().showHint(HSApplication.getContext(), guideStringInHintOverlay, 1003);
    }
}
