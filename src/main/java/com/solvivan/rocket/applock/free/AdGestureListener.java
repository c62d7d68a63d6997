package com.solvivan.rocket.applock.free;

/**
 * Listens for the gestures on an ad.
 */
public interface AdGestureListener {
}
