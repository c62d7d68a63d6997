/*
 * Links a source Task to a continuation that itself returns a Task. onComplete queues a
 * ContinueWithTaskRunnable on the executor with the finished source task. The canceled, failure
 * and success callbacks copy an outcome onto task: cancellation becomes setCanceled, an exception
 * becomes setException, and a value becomes setResult.
 */
package com.solvivan.rocket.applock.free;

import java.util.concurrent.Executor;

final class ContinueWithTaskListener<TResult, TContinuationResult>
        implements OnCanceledListener, OnFailureListener, OnSuccessListener<TContinuationResult>, OnCompleteListener<TResult>
{

    private final Executor executor;

    final Continuation<TResult, Task<TContinuationResult>> continuation;

    final TaskImpl<TContinuationResult> task;

    public ContinueWithTaskListener(
            Executor executor,
            Continuation<TResult, Task<TContinuationResult>> continuation,
            TaskImpl<TContinuationResult> task)
    {
        this.executor = executor;
        this.continuation = continuation;
        this.task = task;
    }

    @Override
    public final void onCanceled()
    {
        task.setCanceled();
    }

    @Override
    public final void onFailure(Exception exception)
    {
        task.setException(exception);
    }

    /**
     * The value here has the continuation's type, not TResult, so it comes from a
     * Task<TContinuationResult> rather than from the source task.
     */
    @Override
    public final void onSuccess(TContinuationResult result)
    {
        task.setResult(result);
    }

    /**
     * <p>Queues the continuation for execution on the executor.</p>
     */
    @Override
    public final void onComplete(Task<TResult> task)
    {
        executor.execute(new ContinueWithTaskRunnable(this, task));
    }

}
