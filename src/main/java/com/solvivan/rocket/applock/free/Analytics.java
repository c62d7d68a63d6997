package com.solvivan.rocket.applock.free;

import android.util.Log;

import java.util.Map;

/**
 * The app's event log: events with their parameters, and the sessions they belong to, written to
 * the device log under the tag "Analytics". No analytics service receives them.
 */
public final class Analytics {
    private static final String TAG = "Analytics";
    private static int sessionDepth;

    public static synchronized void startSession() {
        if (sessionDepth++ == 0) {
            Log.i(TAG, "session started");
        }
    }

    public static synchronized void endSession() {
        if (sessionDepth > 0 && --sessionDepth == 0) {
            Log.i(TAG, "session ended");
        }
    }

    public static void log(String event) {
        logEvent(event);
    }

    public static void logEvent(String event) {
        Log.i(TAG, event);
    }

    public static void logEvent(String event, Map<String, ?> params) {
        Log.i(TAG, params == null ? event : event + " " + params);
    }

    public static void logEventWithParams(String event, Map<String, ?> params) {
        logEvent(event, params);
    }

    /**
     * Pairs are key, value, key, value...; a trailing key without value is dropped.
     */
    public static void logEvent(String event, String... pairs) {
        StringBuilder builder = new StringBuilder(event);
        if (pairs != null) {
            for (int i = 0; i + 1 < pairs.length; i += 2) {
                builder.append(i == 0 ? " {" : ", ").append(pairs[i]).append('=').append(pairs[i + 1]);
            }
            if (pairs.length > 1) {
                builder.append('}');
            }
        }
        Log.i(TAG, builder.toString());
    }
}
