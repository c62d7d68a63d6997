/*
 * Returns a new list of placement names for a placement name and state; names it does not know,
 * and states other than 0 or 1 for Done, give an empty list.
 */
package com.solvivan.rocket.applock.free;

public final class PlacementBoostMapper {
    public static java.util.List<java.lang.String> getBoostPlacements(java.lang.String placementName, int state) {
        java.util.List<java.lang.String> arrayList = new java.util.ArrayList<>();

        // Switching on a String throws NullPointerException when placementName is null.
        switch (placementName) {
            case "Done":
                // State 1 adds ManyInOne after BoostDone; state 0 adds BoostDone alone.
                if (state == 1) {
                    arrayList.add("BoostDone");
                    arrayList.add("ManyInOne");
                } else if (state == 0) {
                    arrayList.add("BoostDone");
                }
                break;

            case "AppLockerNative":
                arrayList.add("Freeze");
                break;

            case "Intruder":
                arrayList.add("ManyInOne");
                break;

            default:
                new java.lang.StringBuilder().append(placementName).append(" can't find adPlacementList").toString();
                break;
        }

        return arrayList;
    }

}
