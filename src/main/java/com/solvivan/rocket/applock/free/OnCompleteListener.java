/*
 * Receives the finished Task itself, whatever its outcome turned out to be.
 */
package com.solvivan.rocket.applock.free;

public interface OnCompleteListener<TResult>
{

    public abstract void onComplete(Task<TResult> task);
}
