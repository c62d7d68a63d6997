/*
 * Receives a task's successful result value, typed by TResult.
 */
package com.solvivan.rocket.applock.free;

public interface OnSuccessListener<TResult>
{

    public abstract void onSuccess(TResult result);
}
