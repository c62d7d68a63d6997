/*
 * Static debug logging for the ad code. Each call checks isDebug when it runs, so nothing is
 * written unless that flag is set.
 */
package com.solvivan.rocket.applock.free;

import android.util.Log;

import com.tormerio.app.framework.HSApplication;

/**
 * Log of the ad code. Messages are written only in a debuggable build.
 */
public final class AdLogger {
    private static final String TAG = "AdLogger";

    private AdLogger() {
    }

    public static boolean isDebug() {
        return HSApplication.as;
    }

    /**
     * Uses the fixed "AdLogger" tag.
     */
    public static void log(String message) {
        log(TAG, message);
    }

    public static void log(String tag, String message) {
        if (isDebug()) {
            Log.d(tag, message);
        }
    }

    /**
     * There is no tagged variant for warnings, so every warning uses TAG.
     */
    public static void logWarning(String message) {
        if (isDebug()) {
            Log.w(TAG, message);
        }
    }
}
