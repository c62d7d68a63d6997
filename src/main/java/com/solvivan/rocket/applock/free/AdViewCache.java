package com.solvivan.rocket.applock.free;

/**
 * The views created for an ad slot.
 */
public interface AdViewCache {
}
