package com.solvivan.rocket.applock.free;

/**
 * Tracks the viewability of an ad slot.
 */
public interface AdTracker {
}
