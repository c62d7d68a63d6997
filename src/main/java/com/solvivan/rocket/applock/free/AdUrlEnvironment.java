package com.solvivan.rocket.applock.free;

/**
 * Tells which ad URLs get the app's analytics id: zzcx for click URLs, zzcy for conversion URLs.
 * No ad network of this build serves such URLs, so neither kind matches.
 */
public final class AdUrlEnvironment {
    public final boolean zzcx(String url) {
        return false;
    }

    public final boolean zzcy(String url) {
        return false;
    }
}
