/*
 * Single-method interface that reports readiness as a boolean.
 */
package com.solvivan.rocket.applock.free;

public abstract interface ReadyCheck
{

    public abstract boolean isReady();
}
