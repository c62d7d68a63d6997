/*
 * Runs the battery-level-changed flow once a first pass of checks ends without a placement. If the
 * priority config is not empty, it selects candidates through ContentHolder and runs
 * checkPlacements again with the stored level and scale. A chosen placement is logged as shown and
 * then displayed. Unlike the disconnect and status flows, there is no time check before selecting.
 */
package com.solvivan.rocket.applock.free;

import java.util.Map;

public final class LevelChangedCheckCallback implements BatteryLevelChangedController.ValidityCallback {
    /**
     * level and scale are only passed on to checkPlacements.
     */
    final int level;
    final int scale;
    final BatteryLevelChangedController controller;

    public LevelChangedCheckCallback(BatteryLevelChangedController controller, int level, int scale) {
        this.controller = controller;
        this.level = level;
        this.scale = scale;
    }

    @Override
    public final void onComplete() {

        Map<String, Integer> priorityConfig = BatteryLevelChangedController.getPriorityConfig();
        // An empty priority config means there are no ranked candidates, so no second round runs.
        if (priorityConfig != null && !priorityConfig.isEmpty()) {

            ContentHolder.Result<BatteryLevelChangedPlacement> validResult = controller.placements.select(new EventLogger("BatteryLevelChanged", null).buildRequest(null, priorityConfig, null));
            controller.checkPlacements(level, scale, validResult.items.iterator(), new BatteryLevelChangedController.ValidityCallback() {
                @Override
                public final void onPlacement(BatteryLevelChangedPlacement placement) {
                    // Null placements are skipped; the show event is logged before
                    // showOnBatteryLevelChanged displays the placement.
                    if (placement != null) {
                        new EventLogger("BatteryLevelChanged", placement.getContentId()).logShow();
                        placement.showOnBatteryLevelChanged();
                    }
                }

                // When the second round finds nothing, the flow simply stops.
                @Override
                public final void onComplete() {
                }
            });
        }
    }

    @Override
    public final void onPlacement(BatteryLevelChangedPlacement placement) {
        if (placement != null) {
            new EventLogger("BatteryLevelChanged", placement.getContentId()).logShow();
            placement.showOnBatteryLevelChanged();
        }
    }
}
