package com.solvivan.rocket.applock.free;

/**
 * Follows the network state for the ads SDK. One instance lives in AdsServiceLocator.
 */
public final class ConnectivityMonitor {
}
