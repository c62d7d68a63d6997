package com.solvivan.rocket.applock.free;

/**
 * Applies the parent's continuation to one completed source task.
 */
final class ContinuationRunnable implements Runnable
{
    private final ContinuationCompletionListener parent;
    // The task instance to run the Continuation against
    private final Task task;

    ContinuationRunnable(ContinuationCompletionListener parent, Task task)
    {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public final void run()
    {
        // If the source Task was cancelled, then the continuation does not run.
        if (task.isCanceled())
        {
            parent.task.setCanceled();
            return;
        }
        Object result;
        try
        {
            // then runs even when the source failed, so the continuation decides how to handle a
            // failure.
            result = parent.continuation.then(task);
        } catch (RuntimeExecutionException e)
        {
            // Unwrap exceptions that the continuation wrapped
            if (e.getCause() instanceof Exception)
            {
                parent.task.setException((Exception) e.getCause());
                return;
            }
            // The cause is a Throwable that is not an Exception, so the wrapper itself becomes the
            // failure.
            parent.task.setException(e);
            return;
        } catch (Exception e)
        {
            parent.task.setException(e);
            return;
        }
        // A null result still counts as success.
        parent.task.setResult(result);
    }
}
