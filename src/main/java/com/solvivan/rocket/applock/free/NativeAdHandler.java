package com.solvivan.rocket.applock.free;

/**
 * Receives the native ads of an ad slot.
 */
public interface NativeAdHandler {
}
