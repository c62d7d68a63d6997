/*
 * Checked exception built either with no arguments or around a cause.
 */
package com.solvivan.rocket.applock.free;

public final class WrappedException extends Exception {
    public WrappedException() {
    }

    public WrappedException(Throwable cause) {
        super(cause);
    }
}
