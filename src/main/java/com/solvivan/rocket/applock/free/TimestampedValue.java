/*
 * Pairs a fixed value with the SystemClock.uptimeMillis reading taken at creation; the timestamp
 * field stays writable.
 */
package com.solvivan.rocket.applock.free;

import android.os.SystemClock;

public final class TimestampedValue<T> {
    public final T value;
    public long timestamp;

    public TimestampedValue(T value) {
        this.value = value;
        this.timestamp = SystemClock.uptimeMillis();
    }
}
