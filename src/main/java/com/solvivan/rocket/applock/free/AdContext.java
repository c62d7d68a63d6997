package com.solvivan.rocket.applock.free;

/**
 * The ad slot that an ad response is rendered for.
 */
public interface AdContext {
}
