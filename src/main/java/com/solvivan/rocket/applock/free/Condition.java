package com.solvivan.rocket.applock.free;

/**
 * Pairs an availability check with a placement string.
 */
public interface Condition {
    boolean isAvailable();

    String getPlacement();
}
