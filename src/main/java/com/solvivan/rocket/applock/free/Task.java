package com.solvivan.rocket.applock.free;

import java.util.concurrent.Executor;

/**
 * A piece of work that completes once: with a result, with an exception, or canceled. Listeners
 * run on their executor when it completes, or at once when it already has.
 */
public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract boolean isCanceled();

    /**
     * The result of a successful task; throws for a failed task, with its exception as the cause.
     */
    public abstract TResult getResult();

    public abstract Exception getException();

    public abstract Task<TResult> addOnSuccessListener(Executor executor, OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(Executor executor, OnFailureListener listener);

    public abstract Task<TResult> addOnCanceledListener(Executor executor, OnCanceledListener listener);
}
