package com.solvivan.rocket.applock.free;

/**
 * Keeps track of the ad requests in flight. One instance lives in AdsServiceLocator.
 */
public final class RequestTracker {
}
