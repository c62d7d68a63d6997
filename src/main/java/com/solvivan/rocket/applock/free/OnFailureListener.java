/*
 * Receives the exception that a task failed with, as its only argument.
 */
package com.solvivan.rocket.applock.free;

public interface OnFailureListener
{

    public abstract void onFailure(Exception exception);
}
