/*
 * Buckets durations into two-second labels and checks whether a placement is in the open-screen
 * list. A placement is never enabled when HSApplication.bh() equals the package name plus :work.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

public final class PlacementUtils {
    public static String formatTimeRange(long duration) {
        if (duration < 0) {
            return "<0s";
        } else if (duration >= 16_000) {
            return "16-s";
        } else {
            // Integer division floors to an even start: 5300 gives 2 * 2 = 4, so "4-6s", and 15999
            // gives "14-16s".
            long base = duration / 2000 * 2;
            return base + "-" + (base + 2) + "s";
        }
    }

    public static boolean isPlacementEnabled(java.lang.String placement) {
        if (HSApplication.bh().equals(HSApplication.xv().getPackageName() + ":work")) {
            // In debug mode, names outside the list throw instead of returning false.
            if (DebugUtils.isDebugMode() && !PlacementReceiverManager.PlacementLists.getOpenScreenPlacements().contains(placement)) {
                throw new RuntimeException("ad placement " + placement + " not in work process or unknown");
            }
            return false;
        }

        return PlacementReceiverManager.PlacementLists.getOpenScreenPlacements().contains(placement);
    }

}
