package com.solvivan.rocket.applock.free;

/**
 * An Exception which wraps a {@link Throwable} in a {@link RuntimeException}
 */
public final class RuntimeExecutionException extends RuntimeException
{

    /**
     * Constructor for RuntimeExecutionException
     *
     * @param inner the original Throwable that caused the failure
     */
    public RuntimeExecutionException(Throwable inner)
    {
        // ContinuationRunnable unwraps the cause again when that cause is an Exception.
        super(inner);
    }

}
