package com.solvivan.rocket.applock.free;

/**
 * Producer side: the holder completes task through this source, while consumers only see task.
 */
public final class TaskCompletionSource<TResult>
{
    /**
     * <p>The Task associated with this source.</p>
     */
    public final TaskImpl<TResult> task = new TaskImpl<>();

    /**
     * <p>Completes the Task matching this source with an exception.</p>
     *
     * @param exception - The exception to use for failure
     */
    public final void setException(Exception exception)
    {
        task.setException(exception);
    }

    /**
     * <p>Completes the Task matching this source with a result.</p>
     *
     * @param result - The result to use for success
     */
    public final void setResult(TResult result)
    {
        task.setResult(result);
    }

    /**
     * <p>Tries to complete the Task matching this source with an exception.</p>
     *
     * @param exception - The exception to use for failure
     */
    public final boolean trySetException(Exception exception)
    {
        // The boolean comes straight from TaskImpl.trySetException, unlike the void setters.
        boolean completed = task.trySetException(exception);
        return completed;
    }
}
