/*
 * Counts charging reminder sends in the "optimizer_charging_remind_click_rate" store: a running
 * total, the last send time and a per-day count.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

public final class ChargingRemindStats {

    public static void recordChargingRemindSent() {
        PrefsStore shareP = PrefsStore.getStore(HSApplication.xv(), "optimizer_charging_remind_click_rate");
        int defaultSendCount = 0;
        // The total reads as 0 when unset, so the first send stores 1.
        int totalSendCount = shareP.getInt("PREF_KEY_PUSH_SEND_TOTAL_COUNT", defaultSendCount);
        shareP.putInt("PREF_KEY_PUSH_SEND_TOTAL_COUNT", totalSendCount + 1);

        // read the previous send time before it is overwritten
        long lastSendTime = PrefsStore.getStore(HSApplication.xv(), "optimizer_charging_remind_click_rate").getLong("PREF_KEY_PUSH_LAST_SEND_TIME", 0L);

        long currentTime = System.currentTimeMillis();
        PrefsStore.getStore(HSApplication.xv(), "optimizer_charging_remind_click_rate").putLong("PREF_KEY_PUSH_LAST_SEND_TIME", currentTime);

        int todaySendCount;

        // Example: a previous send earlier today with a stored count of 3 leads to 4. A previous
        // send that TimeUtils.isToday rejects restarts the count at 0, so it ends at 1.
        if (TimeUtils.isToday(lastSendTime)) {
            todaySendCount = PrefsStore.getStore(HSApplication.xv(), "optimizer_charging_remind_click_rate").getInt("PREF_KEY_PUSH_TODAY_SEND_COUNT", 0);
        } else {
            todaySendCount = 0;
            PrefsStore.getStore(HSApplication.xv(), "optimizer_charging_remind_click_rate").putInt("PREF_KEY_PUSH_TODAY_SEND_COUNT", todaySendCount);
        }

        todaySendCount += 1;
        PrefsStore.getStore(HSApplication.xv(), "optimizer_charging_remind_click_rate").putInt("PREF_KEY_PUSH_TODAY_SEND_COUNT", todaySendCount);
    }


}
