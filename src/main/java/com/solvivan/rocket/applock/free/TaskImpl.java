/*
 * Holds the completion state of one Task behind a single lock. The first of setResult,
 * setException or setCanceled to arrive wins; later calls throw or return false. Listeners added
 * before completion wait in a pending list, which flush hands to their executors exactly once.
 * Listeners added afterwards go to their executor at once. Each listener checks the final state
 * when it runs, so only the matching kind fires.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executor;

/**
 * The Task that {@link TaskCompletionSource} and {@link Tasks} complete by hand.
 */
final class TaskImpl<TResult> extends Task<TResult> {
    /**
     * Guards every field below; listener dispatch and executor calls happen outside it.
     */
    private final Object lock = new Object();
    private final List<Runnable> pending = new ArrayList<>();
    private boolean complete;
    private boolean canceled;
    private TResult result;
    private Exception exception;

    @Override
    public boolean isComplete() {
        synchronized (lock) {
            return complete;
        }
    }

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && !canceled && exception == null;
        }
    }

    @Override
    public boolean isCanceled() {
        synchronized (lock) {
            return canceled;
        }
    }

    @Override
    public TResult getResult() {
        synchronized (lock) {
            // The checks run in order: not complete, then canceled, then failed, so a canceled
            // task never reaches the exception wrap.
            if (!complete) {
                throw new IllegalStateException("Task is not yet complete");
            }
            if (canceled) {
                throw new IllegalStateException("Task is already canceled.");
            }
            if (exception != null) {
                throw new RuntimeExecutionException(exception);
            }
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    @Override
    public Task<TResult> addOnSuccessListener(final Executor executor, final OnSuccessListener<? super TResult> listener) {
        return addListener(executor, new Runnable() {
            @Override
            public void run() {
                if (isSuccessful()) {
                    // Runs on the listener's executor after completion, so the state it reads is
                    // already final.
                    listener.onSuccess(result);
                }
            }
        });
    }

    @Override
    public Task<TResult> addOnFailureListener(Executor executor, final OnFailureListener listener) {
        return addListener(executor, new Runnable() {
            @Override
            public void run() {
                if (!isCanceled() && getException() != null) {
                    listener.onFailure(getException());
                }
            }
        });
    }

    @Override
    public Task<TResult> addOnCanceledListener(Executor executor, final OnCanceledListener listener) {
        return addListener(executor, new Runnable() {
            @Override
            public void run() {
                if (isCanceled()) {
                    listener.onCanceled();
                }
            }
        });
    }

    private Task<TResult> addListener(final Executor executor, final Runnable listener) {
        Runnable dispatch = new Runnable() {
            @Override
            public void run() {
                executor.execute(listener);
            }
        };
        // The listener is queued under the lock only while the task is incomplete. Either
        // completion later finds it in flush, or this call sees the task complete and dispatches
        // the listener itself. No listener is lost or run twice.
        synchronized (lock) {
            if (!complete) {
                pending.add(dispatch);
                return this;
            }
        }
        dispatch.run();
        return this;
    }

    public void setResult(TResult result) {
        // Any second completion throws here. trySetException and setCanceled return false instead.
        if (!trySetResult(result)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    private boolean trySetResult(TResult result) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.result = result;
        }
        flush();
        return true;
    }

    public void setException(Exception exception) {
        if (!trySetException(exception)) {
            throw new IllegalStateException("Task is already complete");
        }
    }

    public boolean trySetException(Exception exception) {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            this.exception = exception;
        }
        flush();
        return true;
    }

    /**
     * Returns false and changes nothing when the task is already complete, for example after
     * setResult.
     */
    public boolean setCanceled() {
        synchronized (lock) {
            if (complete) {
                return false;
            }
            complete = true;
            canceled = true;
        }
        flush();
        return true;
    }

    private void flush() {
        List<Runnable> listeners;
        synchronized (lock) {
            // Copies and clears the list under the lock, then runs the listeners outside it, so no
            // executor or listener runs while the lock is held.
            listeners = new ArrayList<>(pending);
            pending.clear();
        }
        for (Runnable listener : listeners) {
            listener.run();
        }
    }
}
