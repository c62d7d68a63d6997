package com.solvivan.rocket.applock.free;

/**
 * The debug helpers of the ads SDK. One instance lives in AdsServiceLocator.
 */
public final class AdDebugger {
}
