package com.solvivan.rocket.applock.free;

/**
 * A running ad load of an ad slot.
 */
public interface AdLoadTask {
    void cancel();
}
