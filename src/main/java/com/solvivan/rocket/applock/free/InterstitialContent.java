/*
 * Content that is checked for availability asynchronously, then shown and released.
 */
package com.solvivan.rocket.applock.free;

public interface InterstitialContent extends Content {
    void checkAvailable(ResultCallback resultCallback);

    void release();

    void show();

    public interface ResultCallback {
        void onResult(boolean available);
    }
}
