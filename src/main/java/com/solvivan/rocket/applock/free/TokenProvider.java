package com.solvivan.rocket.applock.free;

/**
 * Supplies the tokens sent with ad requests. One instance lives in AdsServiceLocator.
 */
public final class TokenProvider {
}
