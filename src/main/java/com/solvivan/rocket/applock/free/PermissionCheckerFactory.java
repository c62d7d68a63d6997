/*
 * Picks a permission checker by device manufacturer: a lowercased manufacturer of "xiaomi" gets
 * the Xiaomi checker, and every other value gets the default one.
 */
package com.solvivan.rocket.applock.free;

import android.os.Build;

public final class PermissionCheckerFactory {

    public static PermissionStateChecker createChecker() {
        PermissionStateChecker checker;
        switch(Build.MANUFACTURER.toLowerCase()) {
            case "xiaomi":
                checker = new XiaomiPermissionChecker();
                break;
            default:
                checker = new DefaultPermissionChecker();
        }
        return checker;
    }

}
