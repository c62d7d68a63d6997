package com.solvivan.rocket.applock.free;

/**
 * Keeps the cookies of ad web views. One instance lives in AdsServiceLocator.
 */
public final class AdCookieManager {
}
