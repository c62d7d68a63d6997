/*
 * Turns a finished Task<TResult> into a TContinuationResult when then is called.
 */
package com.solvivan.rocket.applock.free;

public interface Continuation<TResult, TContinuationResult>
{

    public abstract TContinuationResult then(Task<TResult> task);
}
