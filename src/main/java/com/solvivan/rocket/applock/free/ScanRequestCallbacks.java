/*
 * Defines content that reports through a callback whether it is valid and that can be reset.
 */
package com.solvivan.rocket.applock.free;

public interface ScanRequestCallbacks extends Content {
    void checkValid(ScanRequestCallback scanRequestCallback);

    void reset();

    public interface ScanRequestCallback {
        void onResult(boolean valid);
    }
}
