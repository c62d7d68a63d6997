package com.solvivan.rocket.applock.free;

import android.util.Log;

/**
 * How much {@link KitManager} writes to the device log: everything in a debuggable build, only
 * warnings and errors otherwise.
 */
public final class DefaultKitSettings {
    final int minimumLogLevel;

    public DefaultKitSettings() {
        minimumLogLevel = Log.VERBOSE;
    }

    /**
     * The quiet settings of a release build.
     */
    public DefaultKitSettings(byte unused) {
        minimumLogLevel = Log.WARN;
    }

    void log(int level, String message) {
        if (level >= minimumLogLevel) {
            Log.println(level, "KitManager", message);
        }
    }
}
