/*
 * Content that reports whether it is ready to display.
 */
package com.solvivan.rocket.applock.free;

public interface UnconditionalContent extends Content {
    boolean isReady();
}
