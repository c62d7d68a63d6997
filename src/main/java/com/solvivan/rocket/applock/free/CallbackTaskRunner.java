package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the tasks of a scanner on one background thread, one after another, and delivers
 * each task's reports to its callback on the main thread until the callback is removed.
 */
abstract class CallbackTaskRunner<C> {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private final List<C> activeCallbacks = new CopyOnWriteArrayList<>();

    final void run(C callback, Runnable task) {
        if (callback != null) {
            activeCallbacks.add(callback);
        }
        worker.execute(task);
    }

    public final void removeCallback(C callback) {
        activeCallbacks.remove(callback);
    }

    public final void removeListener(C callback) {
        removeCallback(callback);
    }

    /**
     * The last report of a task also ends its callback.
     */
    final void deliver(final C callback, final boolean last, final Runnable report) {
        if (callback == null) {
            return;
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (activeCallbacks.contains(callback)) {
                    if (last) {
                        activeCallbacks.remove(callback);
                    }
                    report.run();
                }
            }
        });
    }

    final void post(Runnable report) {
        mainHandler.post(report);
    }
}
