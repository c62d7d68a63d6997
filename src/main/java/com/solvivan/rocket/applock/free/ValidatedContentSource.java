/*
 * Declares content that reports its validity through a callback and can be started.
 */
package com.solvivan.rocket.applock.free;

public interface ValidatedContentSource extends Content {
    void checkValid(ValidationCallback validationCallback);

    void start();

    public interface ValidationCallback {
        void onResult(boolean valid);
    }
}
