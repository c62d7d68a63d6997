/*
 * Manages data consent across processes: it shows the consent dialog, stores the answer, and holds
 * start-up work until consent is given. start acts once per process. When consent is not required
 * it completes at once. Otherwise it completes when consent is already granted, or later when the
 * status changes to ACCEPTED, and the granted flag keeps the callback from running twice. A
 * decline is broadcast inside the package, and processes where HSApplication.bh() differs from the
 * package name listen for it.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

public final class GdprPermissionHelper {
    /**
     * Set to true just before the completion callback fires, and set back to false when a decline
     * broadcast arrives.
     */
    private static boolean granted;
    /**
     * Makes repeated start calls do nothing. Nothing shown here resets it.
     */
    private static boolean started;

    public static void requestPermission(final Activity activity, GdprManager.DialogStyle style, final String featureName, final GdprManager.ResultListener listener) {
        // Both outcomes notify the caller's listener first, if there is one, and then store the
        // answer.
        GdprManager.show(activity, style, featureName, new GdprManager.ResultListener() {
            @Override
            public final void onAgree() {
                if (listener != null) {
                    listener.onAgree();
                }
                GdprPermissionHelper.setPermissionGranted(true);
            }

            @Override
            public final void onDisagree() {
                if (listener != null) {
                    listener.onDisagree();
                }
                GdprPermissionHelper.setPermissionGranted(false);
            }
        });
    }

    static {
        started = false;
    }

    public static void start(final CompleteCallback callback) {
        if (!started) {
            started = true;
            if (GdprManager.isGdprRequired()) {
                // When bh() equals the package name on a first launch, the stored flag is set to
                // false. isPermissionGranted then relies on the GdprManager status instead of the
                // flag's default of true.
                if (HSApplication.bh().equalsIgnoreCase(HSApplication.xv().getPackageName()) && AppVersionUtils.isFirstLaunch()) {
                    PrefsStore.openPrefs(HSApplication.xv(), "optimizer_gdpr").putBoolean("PREF_KEY_NEED_TO_GRANT_PERMISSION", false);
                }
                // A granted consent completes right away, but the status listener below is still
                // added. The granted flag stops it from completing a second time.
                if (isPermissionGranted()) {
                    granted = true;
                    callback.onComplete();
                }
                // Secondary processes exit once the data permission is declined
                if (!HSApplication.bh().equalsIgnoreCase(HSApplication.xv().getPackageName())) {
                    BroadcastReceiver declinedReceiver = new BroadcastReceiver() {
                        @Override
                        public final void onReceive(Context context, Intent intent) {
                            Object[] logArgs = new Object[1];
                            logArgs[0] = HSApplication.bh();
                            granted = false;
                            // Waits one second on the main thread before the process kills itself.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    android.os.Process.killProcess(android.os.Process.myPid());
                                }
                            }, 1000L);
                        }
                    };
                    IntentFilter declinedFilter = new IntentFilter("com.solvivan.rocket.applock.free:ACTION_DECLINED_DATA_PERMISSION");
                    // From Tiramisu on, the receiver is registered as not exported. Earlier
                    // releases instead require senders to hold the permission from
                    // ReceiverPermission.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        HSApplication.xv().registerReceiver(declinedReceiver, declinedFilter, Context.RECEIVER_NOT_EXPORTED);
                    } else {
                        HSApplication.xv().registerReceiver(declinedReceiver, declinedFilter,
                                ReceiverPermission.getPermission(HSApplication.xv()), null);
                    }
                }
                GdprManager.addStatusChangeListener(new GdprManager.StatusChangeListener() {
                    @Override
                    public final void onStatusChanged(GdprManager.Status oldStatus, GdprManager.Status newStatus) {
                        if (newStatus == GdprManager.Status.ACCEPTED && !granted) {
                            granted = true;
                            callback.onComplete();
                        }
                    }
                });
                // Skips the completion below, which runs only when consent is not required.
                return;
            }
            granted = true;
            callback.onComplete();
        }
    }

    public static void setPermissionGranted(boolean granted) {
        // Updates the consent status and copies it into the stored flag that isPermissionGranted
        // reads.
        GdprManager.setAccepted(granted);
        PrefsStore.openPrefs(HSApplication.xv(), "optimizer_gdpr").putBoolean("PREF_KEY_NEED_TO_GRANT_PERMISSION", granted);
        if (!granted) {
            Intent intent = new Intent("com.solvivan.rocket.applock.free:ACTION_DECLINED_DATA_PERMISSION");
            // Setting the package limits delivery to receivers inside this app.
            intent.setPackage(HSApplication.xv().getPackageName());
            HSApplication.xv().sendBroadcast(intent);
        }
    }

    public static boolean isPermissionGranted() {
        // True when consent is not required, when it is accepted, or when the stored flag is true.
        // The flag defaults to true if it was never written.
        return !GdprManager.isGdprRequired() || GdprManager.getStatus() == GdprManager.Status.ACCEPTED
                || PrefsStore.openPrefs(HSApplication.xv(), "optimizer_gdpr").getBoolean("PREF_KEY_NEED_TO_GRANT_PERMISSION", true);
    }

    public static boolean isGdprRequired() {
        return GdprManager.isGdprRequired();
    }

    public interface CompleteCallback {
        void onComplete();
    }
}
