/*
 * Writes autopilot messages to the Android debug log under the tag "Autopilot".
 */
package com.solvivan.rocket.applock.free;

import android.util.Log;

public final class AutopilotLogger {

    public static void log(String message) {
        Log.d("Autopilot", message);
    }
}
