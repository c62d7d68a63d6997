package com.solvivan.rocket.applock.free;

/**
 * Reports the impressions of an ad slot.
 */
public interface ImpressionTracker {
}
