package com.solvivan.rocket.applock.free;

/**
 * The ad SDK's per-placement switch. No native ad placement is served in this build (see
 * NativeAdManager), so every placement reads as switched off and callers go straight to their fallback.
 */
public final class AdSwitch {
    private AdSwitch() {
    }

    public static boolean isDisabled(String appPlacement) {
        return true;
    }
}
