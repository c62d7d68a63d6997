package com.solvivan.rocket.applock.free;

/**
 * The ad SDK's frequency cap for a placement. No native ad placement is served in this build (see
 * NativeAdManager), so every placement reads as capped and no load is started.
 */
public final class FrequencyLimiter {
    private FrequencyLimiter() {
    }

    public static boolean isLimited(String appPlacement) {
        return true;
    }
}
