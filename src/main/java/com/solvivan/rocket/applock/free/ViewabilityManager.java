package com.solvivan.rocket.applock.free;

/**
 * Tracks how much of each shown ad is on screen. One instance lives in AdsServiceLocator.
 */
public final class ViewabilityManager {
}
