package com.solvivan.rocket.applock.free;

/**
 * Creates the loaders of the ads SDK. One instance lives in AdsServiceLocator.
 */
public final class AdLoaderFactory {
}
