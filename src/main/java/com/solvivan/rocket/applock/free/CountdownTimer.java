package com.solvivan.rocket.applock.free;

/**
 * Runs one task after a delay on the shared ad handler, unless cancelled first.
 */
final class CountdownTimer {
    private Runnable task;

    final void start(final Runnable runnable, long delayMillis) {
        cancel();
        task = new Runnable() {
            @Override
            public final void run() {
                task = null;
                runnable.run();
            }
        };
        AdHandlerManager.Holder.getInstance().handler.postDelayed(task, delayMillis);
    }

    final void cancel() {
        if (task != null) {
            AdHandlerManager.Holder.getInstance().handler.removeCallbacks(task);
            task = null;
        }
    }
}
