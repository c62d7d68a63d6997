package com.solvivan.rocket.applock.free;

/**
 * Listens for the in-app purchases an ad starts.
 */
public interface InAppListener {
}
