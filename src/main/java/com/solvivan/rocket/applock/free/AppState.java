package com.solvivan.rocket.applock.free;

import android.app.ActivityManager;
import android.content.Context;

import com.tormerio.app.framework.HSApplication;

import java.util.List;

/**
 * State of the app as autopilot sees it: ready once the autopilot config of this process is set
 * up, the activities started in this process (counted by {@link RemoteConfigCallbacks}), and
 * whether any process of the app is in the foreground.
 */
public final class AppState {
    private static final AppState INSTANCE = new AppState();

    /**
     * Set when the autopilot config of this process is set up; null before.
     */
    public Context context;
    int startedActivityCount;

    public static AppState getInstance() {
        return INSTANCE;
    }

    public boolean isReady() {
        return context != null;
    }

    /**
     * True while another activity of this process is started, e.g. when one screen of the app
     * stops because the next one came up.
     */
    public boolean isInternalNavigation() {
        return startedActivityCount > 0;
    }

    public boolean isForeground() {
        Context appContext = HSApplication.getContext();
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.startsWith(appContext.getPackageName())
                        && process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isInForeground() {
        return isForeground();
    }
}
