// Stand-in: a small working replacement of the maker's device library's usage monitor
// (com.tormerio.device.monitor.usage), which no registry serves. The app starts the monitor through
// call("START_APP_MONITOR"); queryAppUsage() reads the usage since then from UsageStatsManager.
package com.tormerio.device.monitor.usage.query;

import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.common.RunningProcesses;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AppUsageProvider extends ContentProvider {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    @Override
    public boolean onCreate() {
        return true;
    }

    /** START_APP_MONITOR keeps the time the monitor first started; usage is counted from then. */
    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if ("START_APP_MONITOR".equals(method)) {
            android.content.SharedPreferences prefs =
                    getContext().getSharedPreferences("framework_app_usage", Context.MODE_PRIVATE);
            if (prefs.getLong("monitor_start", 0) == 0) {
                prefs.edit().putLong("monitor_start", System.currentTimeMillis()).apply();
            }
        }
        return null;
    }

    /**
     * The apps the filter keeps that were in the foreground within the last day (from the monitor
     * start, if later), most used first. Empty without usage access or before API 21.
     */
    public static List<HSAppUsageInfo> queryAppUsage(Context context, HSAppFilter filter) {
        List<HSAppUsageInfo> result = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 21) {
            return result;
        }
        long end = System.currentTimeMillis();
        long monitorStart = context.getSharedPreferences("framework_app_usage", Context.MODE_PRIVATE)
                .getLong("monitor_start", 0);
        long begin = Math.max(monitorStart, end - DAY_MILLIS);
        UsageStatsManager usm = (UsageStatsManager) context.getSystemService("usagestats");
        Map<String, UsageStats> stats = usm.queryAndAggregateUsageStats(begin, end);
        Map<String, List<int[]>> processes = RunningProcesses.byPackage(context);
        for (UsageStats usage : stats.values()) {
            String packageName = usage.getPackageName();
            if (usage.getTotalTimeInForeground() <= 0 || !filter.accept(packageName)) {
                continue;
            }
            HSAppUsageInfo info = new HSAppUsageInfo(packageName, processes.get(packageName));
            info.foregroundTime = usage.getTotalTimeInForeground();
            info.lastTimeUsed = usage.getLastTimeUsed();
            result.add(info);
        }
        Collections.sort(result, new Comparator<HSAppUsageInfo>() {
            @Override
            public int compare(HSAppUsageInfo o1, HSAppUsageInfo o2) {
                return Long.compare(o2.foregroundTime, o1.foregroundTime);
            }
        });
        return result;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
