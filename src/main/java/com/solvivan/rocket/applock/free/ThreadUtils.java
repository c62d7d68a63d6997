/*
 * Reports whether the caller is on the main thread by comparing Loopers. A thread without a Looper
 * gets null from myLooper and so returns false.
 */
package com.solvivan.rocket.applock.free;

import android.os.Looper;

public final class ThreadUtils {
    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
