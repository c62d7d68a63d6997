/*
 * Handles charger plug and unplug broadcasts. Each path stores the current time under its own key
 * in the "optimizer_battery_placement_control" preferences; plugging in also bumps a capped charge
 * counter and logs it as a "Phone_Charging" analytics event. When
 * UserPresentPlacementProvider.isUserPresented() is true, the matching controller singleton checks
 * the placements selected by its unconditional config, with a callback built around that same
 * controller.
 */
package com.bridazo.test.module.batterymonitor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.solvivan.rocket.applock.free.AnalyticsTracker;
import com.solvivan.rocket.applock.free.DisconnectCheckCallback;
import com.solvivan.rocket.applock.free.BatteryDisconnectedController;
import com.solvivan.rocket.applock.free.StatusChangedCheckCallback;
import com.solvivan.rocket.applock.free.BatteryStatusChangedController;
import com.solvivan.rocket.applock.free.BatteryTemperatureMonitor;
import com.solvivan.rocket.applock.free.PrefsStore;
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.userpresent.UserPresentPlacementProvider;

public class BatteryMonitorReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Null intents and empty actions stop here, so the switch below never gets a null string,
        // which would throw NullPointerException.
        if (intent == null || TextUtils.isEmpty(intent.getAction())) {
            return;
        }
        new StringBuilder("onReceive() intent.getAction() = ").append(intent.getAction());

        // Any action other than the two power actions matches no case and does nothing.
        switch (intent.getAction()) {
            case Intent.ACTION_POWER_CONNECTED:
                BatteryTemperatureMonitor.InstanceHolder.getInstance();
                long cord = System.currentTimeMillis();
                PrefsStore.getPrefs(HSApplication.xv(), "optimizer_battery_placement_control").putLong("PREF_KEY_LAST_BATTERY_CONNECT_TIME", cord);
                // The stored charge count stops growing once it reaches 10.
                int chargeCount = PrefsStore.getPrefs(HSApplication.xv(), "optimizer_battery_placement_control")
                        .getInt("PREF_KEY_PHONE_CHARGE_COUNT", 0);
                String chargeCountValue;
                // Trace: stored 3 writes 4 and reports "4"; stored 9 writes 10 and reports "10";
                // stored 10 or more writes nothing and reports "10+", so the event label is "1"
                // through "10" or "10+".
                if (chargeCount >= 10) {
                    chargeCountValue = "10+";
                } else {
                    PrefsStore.getPrefs(HSApplication.xv(), "optimizer_battery_placement_control").putInt("PREF_KEY_PHONE_CHARGE_COUNT", chargeCount + 1);
                    chargeCount++;
                    chargeCountValue = String.valueOf(chargeCount);
                }
                AnalyticsTracker.logEventWithPairs("Phone_Charging", "ChargingCount", chargeCountValue);

                if (UserPresentPlacementProvider.isUserPresented()) {
                    BatteryStatusChangedController statusChangedController = BatteryStatusChangedController.getInstance();
                    // The items of the select result are walked through an iterator, and the
                    // callback receives the controller whose placements are being checked.
                    statusChangedController.checkPlacements(statusChangedController.placements.select(BatteryStatusChangedController.getUnconditionalConfig()).items.iterator(), new StatusChangedCheckCallback(statusChangedController));
                }
                break;
            case Intent.ACTION_POWER_DISCONNECTED:
                BatteryTemperatureMonitor.InstanceHolder.getInstance();
                long curlm = System.currentTimeMillis();
                // Unplugging mirrors the plug-in path, without the counter or the analytics event.
                PrefsStore.getPrefs(HSApplication.xv(), "optimizer_battery_placement_control").putLong("PREF_KEY_LAST_BATTERY_DISCONNECT_TIME", curlm);
                if (UserPresentPlacementProvider.isUserPresented()) {
                    BatteryDisconnectedController disconnectedController = BatteryDisconnectedController.getInstance();
                    disconnectedController.checkPlacements(disconnectedController.placements.select(BatteryDisconnectedController.getUnconditionalConfig()).items.iterator(), new DisconnectCheckCallback(disconnectedController));
                }
                break;
        }
    }

}
