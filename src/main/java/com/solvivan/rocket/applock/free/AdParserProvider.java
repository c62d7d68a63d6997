package com.solvivan.rocket.applock.free;

/**
 * Creates the AdParser of AdsServiceLocator.
 */
final class AdParserProvider {
    private AdParserProvider() {
    }

    static AdParser create() {
        return new AdParser();
    }
}
