/*
 * Starts and stops Firebase Performance traces by string id. startTrace creates and starts a
 * trace, stores it in the shared activeTraces map under the decimal identityHashCode of the trace,
 * and returns that key. endTrace removes the trace under the key, may add an attribute, and stops
 * it. A second endTrace with the same id finds nothing and does nothing.
 */
package com.solvivan.rocket.applock.free;

import android.text.TextUtils;

import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import java.util.HashMap;
import java.util.Map;

public final class PerformanceTraceManager {

    private static final String TAG = "AcbFirebasePerformanceManager";

    /**
     * Shared by all callers; it holds started traces until endTrace removes them.
     */
    private static Map<String, Trace> activeTraces = new HashMap<>();


    private static String lastTraceId;

    public static String startTrace(String traceName) {
        return startTrace(traceName, null, null);
    }

    public static String startTrace(final String traceName, final String attributeName, final String attributeValue) {
        // Reset to empty first, so a start whose runnable does not complete returns an empty id,
        // which endTrace ignores.
        lastTraceId = "";
        SystemUtils.runSafely(new Runnable() {
            @Override
            public void run() {
                AdLogger.log(TAG, "startTrace " + traceName);
                FirebasePerformance firebasePerformance = FirebasePerformance.getInstance();
                Trace trace = firebasePerformance.newTrace(traceName);
                // The attribute is added only when both name and value are non-empty; endTrace
                // uses the same rule.
                if (!TextUtils.isEmpty(attributeName) && !TextUtils.isEmpty(attributeValue)) {
                    trace.putAttribute(attributeName, attributeValue);
                }
                int key = System.identityHashCode(trace);
                activeTraces.put(String.valueOf(key), trace);
                trace.start();
                AdLogger.log(TAG, "startTrace done " + traceName);
                lastTraceId = String.valueOf(key);
            }
        }, TAG);
        return lastTraceId;
    }

    public static void endTrace(String key) {
        endTrace(key, null, null);
    }

    public static void endTrace(final String traceHashCode, final String attributeName, final String attributeValue) {
        AdLogger.log(TAG, "endTrace " + traceHashCode);
        // A null or empty id returns at once; an unknown id leaves the map unchanged and stops
        // nothing.
        if (activeTraces == null || TextUtils.isEmpty(traceHashCode)) {
            return;
        }
        SystemUtils.runSafely(new Runnable() {
            @Override
            public void run() {
                Trace trace = activeTraces.remove(traceHashCode);
                if (trace != null) {
                    if (!TextUtils.isEmpty(attributeName) && !TextUtils.isEmpty(attributeValue)) {
                        trace.putAttribute(attributeName, attributeValue);
                    }
                    trace.stop();
                    AdLogger.log(TAG, "endTrace done " + traceHashCode);
                }
            }
        }, TAG);
    }
}
