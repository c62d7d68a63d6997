// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): lets an action through at most once per interval.
package com.google.android.gms.internal.ads;

import android.os.SystemClock;

public final class zzamj {
    private final long intervalMillis;
    private long lastMillis = Long.MIN_VALUE;

    public zzamj(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    public final synchronized boolean tryAcquire() {
        long now = SystemClock.elapsedRealtime();
        if (lastMillis != Long.MIN_VALUE && now - lastMillis < intervalMillis) {
            return false;
        }
        lastMillis = now;
        return true;
    }
}
