/*
 * Both methods have empty bodies, so every call returns at once without effect, whatever the
 * throwable, the event name or the rate.
 */
package com.solvivan.rocket.applock.free;

/**
 * ErrorReporter that ignores every report.
 */
public final class NoOpErrorReporter implements ErrorReporter {
    @Override public final void reportError(Throwable t, String eventName) {
    }

    @Override public final void reportErrorWithRate(Throwable t, String eventName, float chance) {
    }
}
