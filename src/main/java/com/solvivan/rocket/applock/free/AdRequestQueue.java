package com.solvivan.rocket.applock.free;

/**
 * Queues ad requests for the ad service. One instance lives in AdsServiceLocator.
 */
public final class AdRequestQueue {
}
