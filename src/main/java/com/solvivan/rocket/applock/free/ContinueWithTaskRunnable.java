/*
 * Calls the parent's continuation with the finished source task. If that throws, the parent's task
 * fails; otherwise the parent listens on the returned task for success, failure and cancel.
 */
package com.solvivan.rocket.applock.free;

/**
 * Applies the parent's continuation to one completed source task. The task that the continuation
 * returns completes the parent's task through the parent's listeners.
 */
final class ContinueWithTaskRunnable implements Runnable {
    private final ContinueWithTaskListener parent;
    private final Task task;

    ContinueWithTaskRunnable(ContinueWithTaskListener parent, Task task) {
        this.parent = parent;
        this.task = task;
    }

    @Override
    public final void run() {
        Task inner;
        try {
            inner = (Task) parent.continuation.then(task);
        } catch (RuntimeExecutionException e) {
            // The wrapped cause is unwrapped so the parent fails with the original exception; a
            // cause that is not an Exception keeps the wrapper.
            if (e.getCause() instanceof Exception) {
                parent.task.setException((Exception) e.getCause());
                return;
            }
            parent.task.setException(e);
            return;
        } catch (Exception e) {
            parent.task.setException(e);
            return;
        }
        if (inner == null) {
            // A null task is reported through the parent's onFailure path, like a failed inner
            // task.
            parent.onFailure(new NullPointerException("Continuation returned null"));
            return;
        }
        // All three outcomes are delivered on the default executor, so exactly one of them settles
        // the parent.
        inner.addOnSuccessListener(TaskExecutors.defaultExecutor, parent);
        inner.addOnFailureListener(TaskExecutors.defaultExecutor, parent);
        inner.addOnCanceledListener(TaskExecutors.defaultExecutor, parent);
    }
}
