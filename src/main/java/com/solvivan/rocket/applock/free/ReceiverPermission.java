package com.solvivan.rocket.applock.free;

import android.content.Context;

/**
 * The signature permission that the app's own broadcasts are limited to (declared in the
 * manifest), so no other app can send or hear them.
 */
public final class ReceiverPermission {

    public static String getPermission(Context context) {
        return context.getPackageName() + ".permission.APP_BROADCAST";
    }
}
