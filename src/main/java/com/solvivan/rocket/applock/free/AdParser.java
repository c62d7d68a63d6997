package com.solvivan.rocket.applock.free;

/**
 * Parses ad responses. One instance lives in AdsServiceLocator.
 */
public final class AdParser {
}
