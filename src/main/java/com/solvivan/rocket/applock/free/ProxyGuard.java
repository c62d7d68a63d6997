package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.permanent.PermanentService;

/**
 * Keeps the permanent service of the :work process running. The guard flags and interval come
 * from the guard options that OptimizerApplication sets; the service binder builds the service's
 * notification and is told when the service is created.
 */
public final class ProxyGuard {
    public static boolean proxyGuardByOreoOptimization;
    public static boolean keepAliveEnabled;
    public static boolean proxyGuardByAssistantProcess;
    public static boolean proxyGuardByJobSchedule;
    public static boolean proxyGuardByForegroundActivity;
    public static long intervalMillis;
    public static PermanentService.a serviceBinder;

    /**
     * Starts the permanent service, unless the system refuses a start from the background.
     */
    public static void keepAlive() {
        Context context = HSApplication.getContext();
        ServiceStarter.startServiceSafely(context, new Intent(context, PermanentService.class));
    }

    /**
     * Every start of the service builds its notification again.
     */
    public static void refreshNotification() {
        keepAlive();
    }
}
