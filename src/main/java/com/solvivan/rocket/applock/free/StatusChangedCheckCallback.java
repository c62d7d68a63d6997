/*
 * Runs the battery-status-changed flow once a first pass of checks ends without a placement. It
 * continues only if more time than the remote "ShortestChargingHour" value has passed since the
 * stored last disconnect time, and the priority config is not empty. It then selects candidates
 * through ContentHolder and checks them again with an inner callback. onPlacement, both here and
 * inside, logs a show event and calls show.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;

import java.util.Map;

public final class StatusChangedCheckCallback implements BatteryStatusChangedController.ValidityCallback {
    final BatteryStatusChangedController controller;

    public StatusChangedCheckCallback(BatteryStatusChangedController controller) {
        this.controller = controller;
    }

    @Override
    public final void onComplete() {
        boolean disconnectTime = false;
        long currentTimeMillis = System.currentTimeMillis();
        Context appContext = HSApplication.xv();
        String[] rcKey1 = new String[]{"Application", "ContentRecommendRule", "PlacementsC", "BatteryStatusChanged", "ShortestChargingHour"};
        long disconnectMin = RemoteConfig.getInt(1, rcKey1);
        long lastConnectTime = PrefsStore.getInstance(appContext, "optimizer_battery_placement_control").getLong("PREF_KEY_LAST_BATTERY_DISCONNECT_TIME", 0L);
        // The remote value is in hours: the default 1 becomes 3600000 ms, so a disconnect stored
        // 30 minutes ago (1800000 ms) stops the flow. A missing stored time reads as 0 and always
        // passes.
        disconnectTime = currentTimeMillis - lastConnectTime > disconnectMin * 60 * 60 * 1000L;

        if (disconnectTime) {

            Map<String, Integer> priorityConfig = BatteryStatusChangedController.getPriorityConfig();
            // With no ranked candidates, no second round is started.
            if (priorityConfig != null && !priorityConfig.isEmpty()) {
                ContentHolder.Result<BatteryStatusChangedPlacement> validResult = controller.placements.select(new EventLogger("BatteryStatusChanged", null).buildRequest(null, priorityConfig, null));
                controller.checkPlacements(validResult.items.iterator(), new BatteryStatusChangedController.ValidityCallback() {
                    @Override
                    public final void onPlacement(BatteryStatusChangedPlacement placement) {
                        if (placement != null) {
                            new EventLogger("BatteryStatusChanged", placement.getContentId()).logShow();
                            placement.show();
                        }
                    }

                    // This inner completion does nothing, so the flow ends when no candidate is
                    // found.
                    @Override
                    public final void onComplete() {
                    }
                });
            }
        }
    }

    @Override
    public final void onPlacement(BatteryStatusChangedPlacement placement) {
        // A null placement is ignored; a real one is logged as shown before show is called.
        if (placement != null) {
            new EventLogger("BatteryStatusChanged", placement.getContentId()).logShow();
            placement.show();
        }
    }
}
