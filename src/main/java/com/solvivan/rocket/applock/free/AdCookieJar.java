package com.solvivan.rocket.applock.free;

/**
 * The cookies of one ad slot.
 */
public interface AdCookieJar {
}
