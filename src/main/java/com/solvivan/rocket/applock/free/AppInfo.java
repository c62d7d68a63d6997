package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

/**
 * Small facts about this app and helpers around them.
 */
public final class AppInfo {

    public static String getPackageName() {
        return HSApplication.getContext().getPackageName();
    }

    public static boolean isForeground() {
        return AppState.getInstance().isForeground();
    }

    /**
     * Closes the analytics session when the app session ends.
     */
    public static void onSessionEnd() {
        Analytics.endSession();
    }

    public static int compare(long first, long second) {
        return first < second ? -1 : (first == second ? 0 : 1);
    }

    /**
     * The given handler, or one on the main thread for null.
     */
    public static Handler create(Handler handler) {
        return handler != null ? handler : new Handler(Looper.getMainLooper());
    }
}
