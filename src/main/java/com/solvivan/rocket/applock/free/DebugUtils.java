/*
 * Reports whether this is a debuggable build; all three methods return the same static field of
 * HSApplication, so they always agree.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

/**
 * Whether this is a debuggable build.
 */
public final class DebugUtils {

    public static boolean isDebug() {
        return HSApplication.as;
    }

    public static boolean isDebugBuild() {
        return isDebug();
    }

    public static boolean isDebugMode() {
        return isDebug();
    }
}
