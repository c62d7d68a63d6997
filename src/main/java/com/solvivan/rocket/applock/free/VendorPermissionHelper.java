/*
 * Checks whether the app holds the permissions its features rely on: usage access, drawing over
 * other apps, notification access, camera, storage and accessibility. It also records in the
 * "optimizer_permission" preference store which permission ids have been asked for before. Runtime
 * permissions go through PermissionChecker and usage access through AppOpsManager. The overlay,
 * notification and accessibility checks are delegated to a checker from PermissionCheckerFactory,
 * and the combined checks are built from these.
 */
package com.solvivan.rocket.applock.free;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.PermissionChecker;

import com.tormerio.app.framework.HSApplication;

public final class VendorPermissionHelper {
    /**
     * Must use the same key as wasPermissionRequested. Both join the prefix with the id, so id 3
     * is stored under "PREF_KEY_PERMISSION_REQUEST_BEFORE_3".
     */
    public static void markPermissionRequested(int permissionId) {
        PrefsStore.getInstance(HSApplication.xv(), "optimizer_permission").putBoolean("PREF_KEY_PERMISSION_REQUEST_BEFORE_" + permissionId, true);
    }

    public static boolean lacksUsageStatsAccess() {
        return !hasUsageStatsAccess();
    }

    public static boolean hasWriteStoragePermission(Context context) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        return PermissionChecker.checkSelfPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE") == 0;
    }

    public static boolean hasUsageStatsAccess() {
        // The usage stats APIs start at API 21, so older devices count as granted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return true;
        }
        // On API 21 a device without a usage access settings screen is treated as granted
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP || HSApplication.xv().getPackageManager().queryIntentActivities(new Intent("android.settings.USAGE_ACCESS_SETTINGS"), 65536).size() > 0) {
            // Asks AppOps about this app's own uid and package. Only MODE_ALLOWED (0) counts, so
            // default or ignored modes give false.
            try {
                ApplicationInfo applicationInfo = HSApplication.xv().getPackageManager().getApplicationInfo(HSApplication.xv().getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) HSApplication.xv().getSystemService(Context.APP_OPS_SERVICE);
                return appOpsManager.checkOpNoThrow("android:get_usage_stats", applicationInfo.uid, applicationInfo.packageName) == 0;
            } catch (Exception e) {
            }
            // If the package lookup or the app ops call throws, access is also reported as
            // missing.
            return false;
        }
        return true;
    }

    public static boolean wasPermissionRequested(int permissionId) {
        return PrefsStore.getInstance(HSApplication.xv(), "optimizer_permission").getBoolean("PREF_KEY_PERMISSION_REQUEST_BEFORE_" + permissionId, false);
    }

    public static boolean hasCameraPermission(Context context) {
        return PermissionChecker.checkSelfPermission(context, "android.permission.CAMERA") == 0;
    }

    public static boolean isOverlayPermissionGranted(Context context) {
        return PermissionCheckerFactory.createChecker().isOverlayAllowed(context);
    }

    public static boolean isNotificationPermissionGranted(Context context) {
        return PermissionCheckerFactory.createChecker().isNotificationAllowed(context);
    }

    /**
     * A missing global accessibility setting counts as off. The enabled-services list is searched
     * case-insensitively for this package name as a substring, so any entry containing it counts
     * as enabled.
     */
    public static boolean isAccessibilityServiceEnabled() {
        boolean serviceEnabled = false;
        int accessibilityEnabled;
        try {
            accessibilityEnabled = Settings.Secure.getInt(HSApplication.xv().getContentResolver(), "accessibility_enabled");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            accessibilityEnabled = 0;
        }
        // Only the exact value 1 means accessibility is switched on.
        if (accessibilityEnabled == 1) {
            String string = Settings.Secure.getString(HSApplication.xv().getContentResolver(), "enabled_accessibility_services");
            if (string != null) {
                serviceEnabled = string.toLowerCase().contains(HSApplication.xv().getPackageName().toLowerCase());
            }
        }
        return serviceEnabled;
    }

    /**
     * The result is the checker's accessibility-granted answer.
     */
    public static boolean isBackgroundRunAllowed(Context context) {
        return PermissionCheckerFactory.createChecker().isAccessibilityGranted(context);
    }

    /**
     * Gives the same result as hasUsageStatsAccess; lacksUsageStatsAccess returns its negation.
     */
    public static boolean hasUsageAccess() {
        return hasUsageStatsAccess();
    }

    /**
     * The intruder selfie needs the camera.
     */
    public static boolean hasIntruderPermissions(Context context) {
        return hasCameraPermission(context);
    }

    /**
     * The app lock needs usage access and the permission to draw over other apps.
     */
    public static boolean hasAllPermissions(Context context) {
        return hasUsageStatsAccess() && isOverlayPermissionGranted(context);
    }

    public static boolean isAnyPermissionMissing() {
        // True when either usage access or the overlay permission is missing. Because of
        // short-circuiting, the overlay check runs only when usage access is granted.
        return !hasAllPermissions(HSApplication.xv());
    }
}
