/*
 * Runs the battery-disconnected flow when a first pass of checks ends without a placement. It
 * continues only if more time than the remote "ChargingMinutes" value has passed since the stored
 * last connect time and the priority config is not empty. It then selects candidates through
 * ContentHolder and runs checkPlacements again with an inner callback. onPlacement, both here and
 * in that inner callback, logs a show event and then displays the placement.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;

import java.util.Map;

public final class DisconnectCheckCallback implements BatteryDisconnectedController.ValidityCallback {
    final BatteryDisconnectedController controller;

    public DisconnectCheckCallback(BatteryDisconnectedController controller) {
        this.controller = controller;
    }

    @Override
    public final void onComplete() {

        boolean disconnectTime;
        long currentTimeMillis = System.currentTimeMillis();
        Context appContext = HSApplication.xv();
        String[] rcKey1 = new String[]{"Application", "ContentRecommendRule", "PlacementsC", "BatteryDisconnected", "ChargingMinutes"};
        long disconnectMin = RemoteConfig.getInt(10, rcKey1);
        long lastConnectTime = PrefsStore.getInstance(appContext, "optimizer_battery_placement_control").getLong("PREF_KEY_LAST_BATTERY_CONNECT_TIME", 0L);
        // The remote value is in minutes: the default 10 becomes 600000 ms, so a connect time
        // stored 5 minutes ago (300000 ms) stops the flow. With no stored time, 0 is used, the
        // difference is the whole current epoch time and the check passes.
        disconnectTime = currentTimeMillis - lastConnectTime > disconnectMin * 60 * 1000L;

        if (disconnectTime) {
            Map<String, Integer> priorityConfig = BatteryDisconnectedController.getPriorityConfig();

            // An empty priority config leaves nothing to rank, so no second round is started.
            if (priorityConfig != null && !priorityConfig.isEmpty()) {
                ContentHolder.Result<BatteryDisconnectedPlacement> validResult = controller.placements.select(new EventLogger("BatteryDisconnected", null).buildRequest(null, priorityConfig, null));
                controller.checkPlacements(validResult.items.iterator(), new BatteryDisconnectedController.ValidityCallback() {
                    @Override
                    public final void onPlacement(BatteryDisconnectedPlacement placement) {
                        if (placement != null) {
                            new EventLogger("BatteryDisconnected", placement.getContentId()).logShow();
                            placement.showOnBatteryDisconnected();
                        }
                    }

                    // Nothing follows when this second round runs out of placements, so the flow
                    // ends quietly.
                    @Override
                    public final void onComplete() {
                    }
                });
            }
        }
    }

    @Override
    public final void onPlacement(BatteryDisconnectedPlacement placement) {
        // A null placement is skipped; the show event is logged before the placement displays
        // itself.
        if (placement != null) {
            new EventLogger("BatteryDisconnected", placement.getContentId()).logShow();
            placement.showOnBatteryDisconnected();
        }
    }
}
