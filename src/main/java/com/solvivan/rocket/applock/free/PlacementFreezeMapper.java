/*
 * Maps a placement name to a new list: the AppLocker express and fingerprint names both give
 * FreezeExpress, AppLockerBackup gives FreezeBackup, and any other name gives an empty list.
 */
package com.solvivan.rocket.applock.free;

import java.util.ArrayList;
import java.util.List;

public final class PlacementFreezeMapper {
    public static List<String> getFreezePlacements(String placementName) {
        List<String> result = new ArrayList<>();

        // A null name throws NullPointerException from the String switch.
        switch (placementName) {
            case "AppLockerExpress":
            case "AppLockerFingerprint":
                result.add("FreezeExpress");
                break;

            case "AppLockerBackup":
                result.add("FreezeBackup");
                break;

            default:
                new StringBuilder().append(placementName).append(" can't find adPlacementList");
                break;
        }

        return result;
    }
}
