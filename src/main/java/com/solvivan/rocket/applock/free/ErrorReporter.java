/*
 * Contract for reporting a throwable under an event name, optionally with a rate.
 */
package com.solvivan.rocket.applock.free;

public interface ErrorReporter {
    void reportError(Throwable t, String eventName);

    void reportErrorWithRate(Throwable t, String eventName, float rate);
}
