/*
 * Decides whether to show a keep-alive guide on devices whose manufacturer matches isMiui. Most
 * checks OR a VendorPermissionHelper result with a boolean stored in the
 * "optimizer_miui_permission" prefs, with separate keys for the watch-dog page and the keep-alive
 * flow. Two AutopilotTopicConfig flags, both defaulting to false, gate the guide.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.lang.reflect.Field;

public final class MiuiPermissionUtils {
    public static boolean isMiui() {
        // The manufacturer is lower-cased before comparing, so its casing does not matter.
        return TextUtils.equals("xiaomi", Build.MANUFACTURER.toLowerCase());
    }

    /**
     * True when VendorPermissionHelper reports the notification permission granted or the
     * keep-alive auto-start flag is set.
     */
    private static boolean isAutoStartPermitted(Context context) {
        return VendorPermissionHelper.isNotificationPermissionGranted(context)
                || PrefsStore.getPrefs(HSApplication.xv(), "optimizer_miui_permission").getBoolean(
                "MMKV_KEY_IS_KEEP_ALIVE_AUTO_START_OPENED", false);
    }

    /**
     * isWatchDogPage chooses the watch-dog key; otherwise the keep-alive check is used.
     */
    public static boolean isAutoStartAllowed(Context context, boolean isWatchDogPage) {
        if (isWatchDogPage) {
            return VendorPermissionHelper.isNotificationPermissionGranted(context)
                    || PrefsStore.getPrefs(HSApplication.xv(), "optimizer_miui_permission").getBoolean(
                            "MMKV_KEY_IS_WATCH_DOG_AUTO_START_OPENED", false);

        } else {
            return isAutoStartPermitted(context);
        }
    }

    public static boolean isBatteryUnrestricted(boolean isWatchDogPage) {
        if (isWatchDogPage) {
            // If no activity handles the hidden-apps config action, the battery check reports true
            // without reading prefs.
            if (!IntentUtils.isIntentResolvable(new Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY"))) {
                return true;
            }
            return PrefsStore.getPrefs(HSApplication.xv(), "optimizer_miui_permission")
                    .getBoolean("MMKV_KEY_IS_WATCH_DOG_BATTERY_NO_RESTRICTION", false);
        } else {
            return checkBatteryNoRestriction();
        }
    }

    /**
     * Defaults to true; on API 23+ it reads three static boolean fields of miui.os.Build by
     * reflection, and any true one gives false. A missing class or field is printed and leaves
     * true, and below API 23 no reflection runs.
     */
    public static boolean isMiuiChinaBuild() {
        boolean isChinaBuild = true;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            try {
                final Class<?> build = Class.forName("miui.os.Build");
                final Field fieldInternational = build.getField("IS_INTERNATIONAL_BUILD");
                fieldInternational.setAccessible(true);
                final boolean isInternational = fieldInternational.getBoolean(null);

                final Field fieldCts = build.getField("IS_CTS_BUILD");
                fieldCts.setAccessible(true);
                final boolean isCtsBuild = fieldCts.getBoolean(null);

                final Field fieldTablet = build.getField("IS_TABLET");
                fieldTablet.setAccessible(true);
                final boolean isTabletBuild = fieldTablet.getBoolean(null);

                if (isInternational || isCtsBuild || isTabletBuild) {
                    isChinaBuild = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return isChinaBuild;
    }

    /**
     * True when VendorPermissionHelper reports the overlay permission granted or the keep-alive
     * post-notification flag is set.
     */
    private static boolean isPostNotificationPermitted(Context context) {
        return VendorPermissionHelper.isOverlayPermissionGranted(context)
                || PrefsStore.getPrefs(HSApplication.xv(), "optimizer_miui_permission").getBoolean(
                "MMKV_KEY_IS_KEEP_ALIVE_POST_NOTIFICATION_OPENED", false);
    }

    public static boolean isPostNotificationAllowed(Context context, boolean isWatchDogPage) {
        if (isWatchDogPage) {
            return VendorPermissionHelper.isOverlayPermissionGranted(context)
                    || PrefsStore.getPrefs(HSApplication.xv(), "optimizer_miui_permission").getBoolean(
                    "MMKV_KEY_IS_WATCH_DOG_POST_NOTIFICATION_OPENED", false);

        } else {
            return isPostNotificationPermitted(context);
        }
    }

    /**
     * Requires the manufacturer match, both config flags and allowed background running, plus at
     * least one failing keep-alive check. && short-circuits, so config is read only on matching
     * devices.
     */
    public static boolean shouldShowKeepAliveGuide() {
        return isMiui()
                && AutopilotTopicConfig.getBoolean("topic-76svv9qbi", "if_keeplive_exist", false)
                && isForcePopUpEnabled()
                && VendorPermissionHelper.isBackgroundRunAllowed(HSApplication.xv())
                && (!isAutoStartPermitted(HSApplication.xv())
                || !isPostNotificationPermitted(HSApplication.xv())
                || !checkBatteryNoRestriction());
    }

    public static boolean isKeepAliveGuideNeeded() {
        // Also requires KeepAliveSettings.hasShownGuideDialog() to be true.
        return shouldShowKeepAliveGuide() && KeepAliveSettings.hasShownGuideDialog();
    }

    /**
     * Same logic as the watch-dog battery branch but reads the keep-alive key.
     */
    private static boolean checkBatteryNoRestriction() {
        if (!IntentUtils.isIntentResolvable(new Intent("miui.intent.action.HIDDEN_APPS_CONFIG_ACTIVITY"))) {
            return true;
        }
        return PrefsStore.getPrefs(HSApplication.xv(), "optimizer_miui_permission").getBoolean(
                "MMKV_KEY_IS_KEEP_ALIVE_BATTERY_NO_RESTRICTION", false);
    }

    public static boolean isForcePopUpEnabled() {
        return AutopilotTopicConfig.getBoolean("topic-76svv9qbi", "if_force_pop_up_window", false);
    }
}
