/*
 * Bridges a finished source Task to a continuation. onComplete hands that task to a
 * ContinuationRunnable on the stored executor, and the runnable reads continuation and task from
 * this listener to compute the outcome and settle it.
 */
package com.solvivan.rocket.applock.free;

import java.util.concurrent.Executor;

final class ContinuationCompletionListener<TResult, TContinuationResult> implements OnCompleteListener<TResult>
{
    private final Executor executor;

    /**
     * Package-visible because ContinuationRunnable reads continuation and task through its parent
     * reference; task is the one it settles with a result, an exception or cancellation.
     */
    final Continuation<TResult, TContinuationResult> continuation;

    final TaskImpl<TContinuationResult> task;

    public ContinuationCompletionListener(
            Executor executor,
            Continuation<TResult, TContinuationResult> continuation,
            TaskImpl<TContinuationResult> task)
    {
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    /**
     * <p>Queues the continuation for execution on the executor.</p>
     */
    @Override
    public final void onComplete(Task<TResult> task)
    {
        executor.execute(new ContinuationRunnable(this, task));
    }
}
