package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread.
 */
public final class AppExecutors {
    public final Handler mainThread = new Handler(Looper.getMainLooper());

    public static final class Holder {
        private static final AppExecutors INSTANCE = new AppExecutors();

        public static AppExecutors getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Runs at once on the main thread, or is posted to it from any other thread.
     */
    public static void execute(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            Holder.INSTANCE.mainThread.post(runnable);
        }
    }
}
