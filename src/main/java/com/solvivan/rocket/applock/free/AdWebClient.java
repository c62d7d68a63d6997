package com.solvivan.rocket.applock.free;

/**
 * Renders the custom HTML of an ad slot.
 */
public interface AdWebClient {
}
