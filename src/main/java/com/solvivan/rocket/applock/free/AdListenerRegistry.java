package com.solvivan.rocket.applock.free;

/**
 * Holds the listeners registered for ad events. One instance lives in AdsServiceLocator.
 */
public final class AdListenerRegistry {
}
