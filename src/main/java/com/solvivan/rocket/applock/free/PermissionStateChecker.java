package com.solvivan.rocket.applock.free;

import android.content.Context;

/**
 * Contract for reading notification, overlay and accessibility permission state for a given
 * context.
 */
public interface PermissionStateChecker {
    boolean isNotificationAllowed(Context context);
    boolean isOverlayAllowed(Context context);
    boolean isAccessibilityGranted(Context context);
}
