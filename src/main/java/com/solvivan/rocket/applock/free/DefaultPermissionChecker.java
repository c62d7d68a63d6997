/*
 * Permission checks for devices whose manufacturer is not Xiaomi. Accessibility is always reported
 * as granted, and notification access comes from the support library's enabled flag. Overlay
 * access depends on the API level.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;

final class DefaultPermissionChecker implements PermissionStateChecker {

    @Override
    public final boolean isAccessibilityGranted(final Context context) {
        // 默认是有权限的
        return true;
    }

    @Override
    public final boolean isNotificationAllowed(final Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public final boolean isOverlayAllowed(final Context context) {
        boolean allowed;
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            // 默认是有权限的
            allowed = true;
        } else {
            // From KitKat up to but not including M, overlays count as allowed; from M on,
            // FloatWindowPermission gives the answer.
            allowed = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || FloatWindowPermission.isOverlayPermitted();
        }
        return allowed;
    }


}
