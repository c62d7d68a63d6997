/*
 * Supplies one process-wide HandlerThread whose Looper callers can share. The holder class is
 * initialised on the first getSharedLooper call, which creates and starts the thread once; the
 * JVM's class initialisation lock guards that step.
 */
package com.solvivan.rocket.applock.free;

import android.os.HandlerThread;
import android.os.Looper;

public final class ForegroundReceiverThread extends HandlerThread {

    private ForegroundReceiverThread() {
        super("ForegroundReceiverThread");
    }

    public static Looper getSharedLooper() {
        // getLooper waits until the started thread has prepared its Looper.
        return ThreadHolder.thread.getLooper();
    }

    static final class ThreadHolder {
        private static final ForegroundReceiverThread thread = new ForegroundReceiverThread();

        static {
            thread.start();
        }
    }
}
