package com.solvivan.rocket.applock.free;

/**
 * A custom event of an ad, by name.
 */
public interface AdEvent {
}
