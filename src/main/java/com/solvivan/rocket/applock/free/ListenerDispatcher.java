package com.solvivan.rocket.applock.free;

import android.os.Handler;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One usage query session of {@link AppUsageMonitor}: its query task and the listeners that hear
 * the result, each on its own handler.
 */
public final class ListenerDispatcher {
    public final Map<AppUsageMonitor.AppUsageListener, Handler> listeners = new ConcurrentHashMap<>();
    public final AtomicBoolean running = new AtomicBoolean(false);
    public AppUsageQueryTask task;

    /**
     * Stops the query; the listeners hear nothing more of this session.
     */
    public void cancel() {
        running.set(false);
        if (task != null) {
            task.cancel(true);
        }
        listeners.clear();
    }

    void dispatch(final List<HSAppUsageInfo> usageInfos) {
        running.set(false);
        for (final Map.Entry<AppUsageMonitor.AppUsageListener, Handler> entry : listeners.entrySet()) {
            entry.getValue().post(new Runnable() {
                @Override
                public void run() {
                    if (listeners.containsKey(entry.getKey())) {
                        entry.getKey().onUsageInfo(usageInfos);
                    }
                }
            });
        }
    }

    /**
     * Hands the result of a usage query to its session.
     */
    static final class UsageResultCallback {
        private final ListenerDispatcher session;

        public UsageResultCallback(ListenerDispatcher session) {
            this.session = session;
        }

        void onResult(List<HSAppUsageInfo> usageInfos) {
            session.dispatch(usageInfos);
        }
    }
}
