package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.StrictMode;

import java.util.concurrent.Callable;

/**
 * Runs a small task of the ads code at once on the calling thread, with disk reads and writes
 * allowed. A failing task is reported and gives null.
 */
final class TaskExecutor {
    private TaskExecutor() {
    }

    static <T> T execute(Context context, Callable<T> task) {
        StrictMode.ThreadPolicy policy = StrictMode.getThreadPolicy();
        try {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder(policy).permitDiskReads().permitDiskWrites().build());
            return task.call();
        } catch (Exception e) {
            AdsServiceLocator.getErrorReporter().zza(e, "TaskExecutor.execute");
            return null;
        } finally {
            StrictMode.setThreadPolicy(policy);
        }
    }
}
