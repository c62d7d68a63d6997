package com.solvivan.rocket.applock.free;

/**
 * Schedules the delayed work of the ads SDK. One instance lives in AdsServiceLocator.
 */
public final class AdScheduler {
}
