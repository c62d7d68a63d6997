// Stand-in for Firebase Performance (the served builds need AndroidX and a FirebaseApp): a trace kept locally, never sent.
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

public final class Trace {
    private final String name;
    private final Map<String, String> attributes = new HashMap<>();
    private long startMillis;
    private long stopMillis;

    public Trace(String name) {
        this.name = name;
    }

    public void putAttribute(String attribute, String value) {
        attributes.put(attribute, value);
    }

    public void start() {
        startMillis = SystemClock.elapsedRealtime();
    }

    public void stop() {
        stopMillis = SystemClock.elapsedRealtime();
    }
}
