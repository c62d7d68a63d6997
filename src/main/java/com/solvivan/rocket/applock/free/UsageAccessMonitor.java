/*
 * Keeps a process-wide registry of listeners, each paired with the handler that delivers to it. On
 * Lollipop or later, the first registration starts an AppOpsManager watch on this package's
 * usage-stats op, and removing the last listener stops it. On each op callback, access is read
 * again and compared with the cached value; only a real change is posted to every listener on its
 * own handler.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Tells listeners when this app's usage access is granted or taken away, by watching the
 * usage-stats app op while at least one listener is registered.
 */
public final class UsageAccessMonitor {

    public interface UsageAccessListener {
        void onAccessChanged(boolean enable);
    }

    public static final class UsageAccessRegistry {
        private static final UsageAccessRegistry INSTANCE = new UsageAccessRegistry();
        /**
         * Insertion order sets posting order; registering a listener again replaces its handler,
         * so it still gets one call per change.
         */
        private final Map<UsageAccessListener, Handler> listeners = new LinkedHashMap<>();
        private AppOpsManager.OnOpChangedListener opListener;
        private boolean granted;

        private UsageAccessRegistry() {
        }

        public static UsageAccessRegistry getInstance() {
            return INSTANCE;
        }

        /**
         * The listener is called on the main thread.
         */
        public void register(UsageAccessListener listener) {
            register(listener, null);
        }

        /**
         * The listener is called on the given handler, or on the main thread when it is null.
         */
        public synchronized void register(UsageAccessListener listener, Handler handler) {
            // A null handler falls back to a main-looper handler, chosen once at registration.
            listeners.put(listener, handler != null ? handler : new Handler(Looper.getMainLooper()));
            // A non-null opListener marks an active watch; below Lollipop nothing watches, so
            // listeners are stored but never called.
            if (opListener == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                startWatching();
            }
        }

        public synchronized void unregister(UsageAccessListener listener) {
            listeners.remove(listener);
            if (listeners.isEmpty() && opListener != null) {
                ((AppOpsManager) HSApplication.xv().getSystemService(Context.APP_OPS_SERVICE)).stopWatchingMode(opListener);
                // Clearing it lets the next register start a fresh watch, which reads the granted
                // state again.
                opListener = null;
            }
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        private void startWatching() {
            // The baseline is read before watching, so the first callback has a value to compare
            // with.
            granted = VendorPermissionHelper.hasUsageStatsAccess();
            opListener = new AppOpsManager.OnOpChangedListener() {
                @Override
                public void onOpChanged(String op, String packageName) {
                    onAccessMaybeChanged();
                }
            };
            ((AppOpsManager) HSApplication.xv().getSystemService(Context.APP_OPS_SERVICE)).startWatchingMode(
                    AppOpsManager.OPSTR_GET_USAGE_STATS, HSApplication.xv().getPackageName(), opListener);
        }

        /**
         * Mode changes that leave the access as it was are not reported.
         */
        private void onAccessMaybeChanged() {
            final boolean nowGranted = VendorPermissionHelper.hasUsageStatsAccess();
            List<Map.Entry<UsageAccessListener, Handler>> targets;
            synchronized (this) {
                // Example: granted is false and access becomes allowed, so true is stored and
                // posted; a repeat callback that still reads true returns here.
                if (nowGranted == granted) {
                    return;
                }
                granted = nowGranted;
                // The copy lets posting run outside the lock while the map changes.
                targets = new ArrayList<>(listeners.entrySet());
            }
            for (final Map.Entry<UsageAccessListener, Handler> entry : targets) {
                entry.getValue().post(new Runnable() {
                    @Override
                    public void run() {
                        entry.getKey().onAccessChanged(nowGranted);
                    }
                });
            }
        }
    }
}
