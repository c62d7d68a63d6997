/*
 * Starts app-usage queries for one listener and keeps a single current ListenerDispatcher session,
 * reached through the SingletonHolder instance. startMonitoring cancels a session that is still
 * running, builds a new one holding the listener, and runs an AppUsageQueryTask over the current
 * HSAppFilter. The task's results go to a UsageResultCallback bound to that session.
 * requestStartAppMonitor leaves the session alone and only sends START_APP_MONITOR to the
 * AppUsageProvider service.
 */
package com.solvivan.rocket.applock.free;

import android.os.Handler;

import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppUsageInfo;
import com.tormerio.device.monitor.usage.query.AppUsageProvider;

import java.util.List;

public final class AppUsageMonitor {

    private HSAppFilter appFilter;
    private ListenerDispatcher session;

    private AppUsageMonitor() {
        appFilter = new HSAppFilter();
    }

    /**
     * Each call replaces the session, so only the latest listener is registered, and the old
     * session is cancelled first if its running flag is still set.
     */
    private synchronized void restartMonitoring(AppUsageListener initializer) {
        if (session != null && session.running.get()) {
            session.cancel();
        }
        session = new ListenerDispatcher();
        if (initializer != null) {
            session.listeners.put(initializer, AppInfo.create((Handler) null));
        }
        HSAppFilter filter = appFilter;
        // only start the query once per session
        if (session.running.compareAndSet(false, true)) {
            session.task = new AppUsageQueryTask(new ListenerDispatcher.UsageResultCallback(session));
            session.task.execute(new HSAppFilter[]{filter});
        }
    }

    public final synchronized void requestStartAppMonitor() {
        MessageBus.send(ServiceLocator.get(AppUsageProvider.class), "START_APP_MONITOR", null);
    }

    public final synchronized void startMonitoring(AppUsageListener listener) {
        restartMonitoring(listener);
    }

    public final void setAppFilter(HSAppFilter appFilter) {
        // A null argument becomes a fresh default HSAppFilter, so the query task is never handed a
        // null filter.
        if (appFilter == null) {
            appFilter = new HSAppFilter();
        }
        this.appFilter = appFilter;
    }

    public interface AppUsageListener {
        void onUsageInfo(List<HSAppUsageInfo> list);

        void onPackageEvent(int event, String pkgName);
    }

    public static final class SingletonHolder {
        private static final AppUsageMonitor INSTANCE = new AppUsageMonitor();

        public static AppUsageMonitor getInstance() {
            return INSTANCE;
        }
    }
}
