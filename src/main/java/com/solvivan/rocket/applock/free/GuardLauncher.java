package com.solvivan.rocket.applock.free;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;

import com.tormerio.app.framework.HSApplication;

/**
 * Starts the guard of the permanent service: while any guard of {@link ProxyGuard} is on, an
 * alarm starts the service again every ProxyGuard.intervalMillis, so it comes back after the
 * system killed it. The uninstall questionnaire address would be opened by a native watcher
 * process, which the app does not ship, so it is not used.
 */
public final class GuardLauncher {

    public static void startGuardProcess(Class<? extends Service> serviceClass, String uninstallWebAddress) {
        if (!(ProxyGuard.proxyGuardByJobSchedule || ProxyGuard.proxyGuardByAssistantProcess
                || ProxyGuard.keepAliveEnabled || ProxyGuard.proxyGuardByOreoOptimization)
                || ProxyGuard.intervalMillis <= 0) {
            return;
        }
        Context context = HSApplication.getContext();
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent restart = PendingIntent.getService(context, 0, new Intent(context, serviceClass), flags);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME,
                SystemClock.elapsedRealtime() + ProxyGuard.intervalMillis, ProxyGuard.intervalMillis, restart);
    }
}
