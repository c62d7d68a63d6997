package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * <p>{@link Executor}s used by Task to run listener callbacks.</p>
 */
public final class TaskExecutors
{
    /**
     * <p>{@link Executor} used internally to register listeners, e.g. for blocking waits.</p>
     */
    static final Executor defaultExecutor = new DefaultExecutor();

    /**
     * <p>{@link Executor} which posts work to the main thread.</p>
     */
    public static final Executor mainThreadExecutor = new MainThreadExecutor();

    /**
     * {@link Executor} implementation which posts to the main thread.
     */
    static final class MainThreadExecutor
            implements Executor
    {
        // Posts to main thread
        private final Handler handler = new Handler(Looper.getMainLooper());

        /**
         * The handler names the main looper explicitly, so this can be built on any thread,
         * including one without a Looper.
         */
        public MainThreadExecutor()
        {
        }

        @Override
        public final void execute(Runnable command)
        {
            // The command always runs later on the main thread, even when execute is called from
            // the main thread, never inline.
            handler.post(command);
        }

    }

}
