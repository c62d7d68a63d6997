/*
 * Static helpers for the rating prompt: a dialog window style that can raise the dialog to an
 * overlay window type, a stored flag kept in the "optimizer_rate_alert" store, and boolean
 * switches read through AutopilotTopicConfig with false as the default.
 */
package com.solvivan.rocket.applock.free;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.tormerio.app.framework.HSApplication;

public final class RateAlertUtils {
    static void applyDialogStyle(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.setGravity(Gravity.CENTER);
            // The overlay type is applied only when Build.BRAND does not match the brand named
            // here, ignoring case, and overlay permission is granted. Otherwise the window keeps
            // its default type.
            boolean goodHardwareDevice = !"vivo".equalsIgnoreCase(Build.BRAND);
            if (goodHardwareDevice && FloatWindowPermission.isOverlayPermitted()) {
                int type;
                // Android O and later do not let apps use TYPE_SYSTEM_ALERT, so
                // TYPE_APPLICATION_OVERLAY is picked there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
                } else {
                    type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
                }
                window.setType(type);
            }
        }

    }

    /**
     * Shares the store name and key with isRateConfirmed, which reads false until a value has been
     * stored.
     */
    static void setRateConfirmed(boolean confirmRate) {
        Context context = HSApplication.xv();
        PrefsStore prefs = PrefsStore.getInstance(context, "optimizer_rate_alert");
        prefs.putBoolean("PREF_KEY_IS_CONFIRM_RATE_AlERT_VALID", confirmRate);
    }

    public static boolean isRateConfirmed() {
        Context context = HSApplication.xv();
        PrefsStore prefs = PrefsStore.getInstance(context, "optimizer_rate_alert");
        return prefs.getBoolean("PREF_KEY_IS_CONFIRM_RATE_AlERT_VALID", false);
    }

    public static boolean isNewEmojiEnabled() {
        return AutopilotTopicConfig.getBoolean("topic-75ta3r13m", "if_new_emoji", false);
    }

    /**
     * Writes a separate key in the same store as the flag.
     */
    public static void markRateAlertViewed() {
        Context context = HSApplication.xv();
        PrefsStore prefs = PrefsStore.getInstance(context, "optimizer_rate_alert");
        prefs.putBoolean("PREF_KEY_IS_CONFIRM_RATE_AlERT_VIEWED", true);
    }

    public static boolean isAddFilterEnabled() {
        return AutopilotTopicConfig.getBoolean("topic-76vm2dor2", "if_add_filter", false);
    }
}
