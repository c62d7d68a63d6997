/*
 * Reports the package and class name of the activity most recently resumed within the last three
 * seconds, read from UsageStatsManager events on Android 5.0 and later. Both entries stay empty
 * strings on older versions or when no resume event falls in that window.
 */
package com.solvivan.rocket.applock.free;

import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.os.Build;

import com.tormerio.app.framework.HSApplication;

public final class UsageStatsActivityDetector {

    private UsageStatsManager usageStatsManager;

    public final String[] getTopActivity() {
        String[] topActivity = new String[]{"", ""};

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return topActivity;
        }

        try {
            // The manager is fetched once and kept on the instance for later calls.
            if (usageStatsManager == null) {
                usageStatsManager = (UsageStatsManager) HSApplication.xv().getSystemService(Context.USAGE_STATS_SERVICE);
            }

            final long endTime = System.currentTimeMillis();
            final long beginTime = endTime - 3000;

            UsageEvents usageEvents = usageStatsManager.queryEvents(beginTime, endTime);
            // Each ACTIVITY_RESUMED event overwrites the array, so the last one in iteration order
            // wins. If an exception is swallowed partway through, the values already written are
            // returned.
            while (usageEvents.hasNextEvent()) {
                UsageEvents.Event event = new UsageEvents.Event();
                usageEvents.getNextEvent(event);
                if (event.getEventType() == UsageEvents.Event.ACTIVITY_RESUMED) {
                    topActivity[0] = event.getPackageName();
                    topActivity[1] = event.getClassName();
                }
            }
        } catch (Exception err) {
            if (HSApplication.as) {
                throw err;
            }
            err.printStackTrace();
        }

        return topActivity;
    }
}
