package com.solvivan.rocket.applock.free;

import java.util.concurrent.CancellationException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import com.google.android.gms.common.internal.Preconditions;

/**
 * Static helpers for building tasks and blocking on their results.
 */
public final class Tasks
{
    /**
     * Create a {@link Task} being already completed successfully with result {@code null}.
     */
    public static <TResult> Task<TResult> forNull()
    {
        // The task is already successful when returned, so listeners see a null result.
        TaskImpl<TResult> task = new TaskImpl<>();
        task.setResult(null);
        return task;
    }

    /**
     * Returns the result of a completed task, or throws if it failed or was canceled.
     */
    public static <TResult> TResult getResult(Task<TResult> task) throws ExecutionException
    {
        // Precondition: the task is complete. Success is checked before cancellation, and anything
        // else is treated as a failure carrying getException.
        TResult result;
        if (task.isSuccessful())
        {
            result = task.getResult();
        } else if (task.isCanceled())
        {
            throw new CancellationException("Task is already canceled");
        } else
        {
            throw new ExecutionException(task.getException());
        }
        return result;
    }

    /**
     * <p>Allows the caller to synchronously wait for the result of a {@link Task}.</p>
     *
     * @param task    - The task for which the caller is waiting.
     * @param timeout - Maximum time to wait for the task to complete.
     * @param unit    - Timeout units.
     * @return the task's result value if the task completed successfully
     * @throws InterruptedException can be thrown while waiting for a result from the Task API
     * @throws ExecutionException   if the Task failed
     * @throws TimeoutException     if the specified timeout is exceeded
     */
    public static <TResult> TResult awaitResult(Task<TResult> task, long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException
    {
        // This blocks the calling thread for up to the timeout, so the main thread is refused.
        Preconditions.checkNotMainThread("Must not be called on the main application thread");
        Preconditions.checkNotNull(task, "Task must not be null");
        Preconditions.checkNotNull(unit, "TimeUnit must not be null");
        Object object;
        // A completed task returns at once without registering listeners.
        if (task.isComplete())
        {
            object = getResult(task);
        } else
        {
            BlockingTaskListener taskListener = new BlockingTaskListener();
            addListeners(task, taskListener);
            // For example, 5 and SECONDS waits at most five seconds. false means no outcome
            // arrived in time.
            boolean completed = taskListener.latch.await(timeout, unit);
            if (completed)
            {
                // The latch opened, so the task has finished and getResult will not see an
                // incomplete task.
                object = getResult(task);
            } else
            {
                throw new TimeoutException("Timed out waiting for Task");
            }
        }
        return (TResult) object;
    }

    /**
     * One object that can be registered for all three outcomes.
     */
    interface TaskListener extends OnCanceledListener, OnFailureListener, OnSuccessListener<Object>
    {
    }

    /**
     * Adds the {@link TaskListener} as success, failure and cancellation listener on {@link Task}
     */
    public static void addListeners(Task<?> task, TaskListener taskListener)
    {
        // All three listeners share one executor, and whichever outcome occurs releases the
        // waiter.
        task.addOnSuccessListener(TaskExecutors.defaultExecutor, (OnSuccessListener) taskListener);
        task.addOnFailureListener(TaskExecutors.defaultExecutor, (OnFailureListener) taskListener);
        task.addOnCanceledListener(TaskExecutors.defaultExecutor, (OnCanceledListener) taskListener);
    }

    /**
     * CountDownLatch-based listener to support a blocking wait for {@link Tasks#awaitResult(Task, long, TimeUnit)}
     */
    public static final class BlockingTaskListener implements TaskListener
    {
        /**
         * A count of 1 means any single outcome releases await, and later countDown calls do
         * nothing.
         */
        public final CountDownLatch latch = new CountDownLatch(1);

        /**
         * Only Tasks creates these, one per blocking wait.
         */
        private BlockingTaskListener()
        {
        }

        @Override
        public final void onCanceled()
        {
            latch.countDown();
        }

        @Override
        public final void onFailure(Exception exception)
        {
            latch.countDown();
        }

        @Override
        public final void onSuccess(Object result)
        {
            latch.countDown();
        }
    }

}
