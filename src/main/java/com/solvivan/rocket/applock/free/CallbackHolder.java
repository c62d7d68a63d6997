package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

/**
 * A callback with the handler it is called on: that of the registering thread, or the main
 * thread when the registering thread has no looper.
 */
public final class CallbackHolder<T> {
    public final T callback;
    public final Handler handler;

    public CallbackHolder(T callback) {
        this.callback = callback;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }
}
