package com.solvivan.rocket.applock.free;

import com.google.android.gms.common.util.PlatformVersion;

/**
 * Which Android versions can render ads in a web view with the native renderer.
 */
final class AdSdkUtils {
    private AdSdkUtils() {
    }

    /**
     * From KitKat on, whose web view runs the renderer's scripts.
     */
    static boolean isPlatformEligible() {
        return PlatformVersion.isAtLeastKitKat();
    }

    /**
     * No eligible version is left out.
     */
    static boolean isPlatformExcluded() {
        return false;
    }
}
