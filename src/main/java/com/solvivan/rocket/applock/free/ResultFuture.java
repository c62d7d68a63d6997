package com.solvivan.rocket.applock.free;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * The result of a piece of work that may still be running.
 */
public interface ResultFuture<T> extends Future<T> {

    /**
     * A future that already holds the value.
     */
    static <T> ResultFuture<T> immediate(final T value) {
        return new ResultFuture<T>() {
            @Override
            public boolean cancel(boolean mayInterruptIfRunning) {
                return false;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public boolean isDone() {
                return true;
            }

            @Override
            public T get() {
                return value;
            }

            @Override
            public T get(long timeout, TimeUnit unit) {
                return value;
            }
        };
    }

    /**
     * Writes a failure of the future, once it has one, to the ad log under the given name.
     */
    static void logFailure(final Future<?> future, final String name) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    future.get();
                } catch (InterruptedException e) {
                    AdLogger.logWarning(name + " interrupted");
                } catch (ExecutionException e) {
                    AdLogger.logWarning(name + " failed: " + e.getCause());
                } catch (RuntimeException e) {
                    AdLogger.logWarning(name + " failed: " + e);
                }
            }
        }, name).start();
    }
}
