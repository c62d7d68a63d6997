/*
 * Rate limiter for promotions that combines an in-memory per-session count with a persisted
 * comma-separated list of show timestamps. canShow checks both limits and recordShown advances
 * both. A SESSION_END broadcast resets only the session count, while the daily check reads the
 * timestamps from PrefsStore.
 */
package com.solvivan.rocket.applock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

public final class PromotionThrottle {
    /**
     * Kept only in memory and reset to 0 by the SESSION_END receiver.
     */
    int sessionCount;

    public static final class InstanceHolder {
        /**
         * Created when InstanceHolder is first used, so the receiver is registered once per
         * process.
         */
        private static final PromotionThrottle oursInstance = new PromotionThrottle();

        public static PromotionThrottle getInstance() {
            return oursInstance;
        }
    }

    private PromotionThrottle() {
        IntentFilter sessionEndFilter = new IntentFilter();
        sessionEndFilter.addAction("hs.app.session.SESSION_END");
        HSApplication.xv().registerReceiver(new BroadcastReceiver() {
            public final void onReceive(Context context, Intent intent) {
                if ("hs.app.session.SESSION_END".equals(intent.getAction())) {
                    sessionCount = 0;
                }
            }
        }, sessionEndFilter);
    }

    // Allowed while below the per-session limit and fewer than the daily limit were shown today
    public final boolean canShow() {
        boolean result = false;
        // The per-session limit defaults to 1.
        if (this.sessionCount < RemoteConfig.getInt(1, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "CountLimitPerSession"})) {
            String shownHistory = PrefsStore.get(HSApplication.xv(), "optimizer_unexpected_placements").getString("PREF_PROMOTE_SHOWN_TIME_LIST", "");
            if (TextUtils.isEmpty(shownHistory)) {
                result = true;
            } else {
                // The daily limit defaults to 2.
                int limit = RemoteConfig.getInt(2, new String[]{"Application", "ContentRecommendRule", "PlacementsB", "CountLimitPerDay"});
                String[] times = shownHistory.split(",");
                if (times.length < limit) {
                    result = true;
                } else {
                    // Checks the limit-th newest timestamp; for example, with limit 2 and times
                    // [t1,t2,t3], t2 is tested, and if it is today, two shows already happened
                    // today and the result is false.
                    result = true ^ TimeUtils.isToday(Long.parseLong(times[times.length - limit]));
                }
            }
        }
        return result;
    }

    public final void recordShown() {
        this.sessionCount++;
        PrefsStore prefs = PrefsStore.get(HSApplication.xv(), "optimizer_unexpected_placements");
        String shownHistory = prefs.getString("PREF_PROMOTE_SHOWN_TIME_LIST", "");
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(shownHistory)) {
            // Keeps only today's timestamps, so the list holds at most one day of shows; split
            // drops the empty piece after the trailing comma.
            for (String time : shownHistory.split(",")) {
                if (TimeUtils.isToday(Long.parseLong(time))) {
                    sb.append(time).append(",");
                }
            }
        }
        // Each entry, including the last, is followed by a comma.
        sb.append(String.valueOf(System.currentTimeMillis())).append(",");
        prefs.putString("PREF_PROMOTE_SHOWN_TIME_LIST", sb.toString());
    }
}
