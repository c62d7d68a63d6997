package com.solvivan.rocket.applock.free;

/**
 * Whether the rate prompt after a clean has been shown in this process.
 */
final class RateDialogTracker {
    static boolean sIsHasEverShown;

    private RateDialogTracker() {
    }
}
