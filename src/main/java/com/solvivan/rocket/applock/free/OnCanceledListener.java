/*
 * Callback with no arguments that reports a task was canceled.
 */
package com.solvivan.rocket.applock.free;

public interface OnCanceledListener
{

    public abstract void onCanceled();
}
