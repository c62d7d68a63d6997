/*
 * Wraps the FlagChecker.evaluateFlag call in a Runnable for a thread or executor.
 */
package com.solvivan.rocket.applock.free;

public final class InitRunnable implements Runnable {
    @Override
    public final void run() {
        FlagChecker.evaluateFlag();
    }
}
