package com.solvivan.rocket.applock.free;

/**
 * Receives the named events of an ad placement.
 */
public interface PlacementEventListener {
    void onEvent(String eventName);
}
