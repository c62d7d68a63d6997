package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.tormerio.app.framework.HSApplication;

/**
 * Which autopilot steps a process takes: every process reads the config locally, and only the
 * main (UI) process sends requests to the autopilot provider.
 */
public final class AutopilotFlags {

    public static boolean shouldInitLocal(Context context) {
        return true;
    }

    public static boolean shouldCallRtot(Context context) {
        return isMainProcess(context);
    }

    public static boolean shouldCall(Context context) {
        return isMainProcess(context);
    }

    private static boolean isMainProcess(Context context) {
        return context.getPackageName().equals(HSApplication.bh());
    }
}
