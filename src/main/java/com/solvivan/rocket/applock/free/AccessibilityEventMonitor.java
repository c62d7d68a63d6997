/*
 * Passes each callback of the app's accessibility service to every registered listener: connect
 * becomes onEnabled, and a status change becomes onError. One monitor instance registers itself
 * with the service the first time any listener is added. A registry singleton owns the listener
 * list that all three dispatch methods read.
 */
package com.solvivan.rocket.applock.free;

import android.view.accessibility.AccessibilityEvent;

import com.tormerio.devicemonitor.accessibility.HSAccessibilityService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands the events and state changes of this app's accessibility service to its listeners. It
 * registers itself with the service once started.
 */
public final class AccessibilityEventMonitor implements AccessibilityCallback {
    public static final AccessibilityEventMonitor instance = new AccessibilityEventMonitor();
    /**
     * Set only inside the synchronized start, so the service registration happens once per
     * process. It is never reset, so removing every listener leaves the monitor registered.
     */
    private boolean started;

    private AccessibilityEventMonitor() {
    }

    public synchronized void start() {
        if (!started) {
            started = true;
            HSAccessibilityService.register(this);
        }
    }

    /**
     * True when the user has switched this app's accessibility service on in the settings.
     */
    public static boolean isServiceEnabled() {
        return VendorPermissionHelper.isAccessibilityServiceEnabled();
    }

    @Override
    public void onEvent(AccessibilityEvent event) {
        // The copy-on-write list is iterated as a snapshot, so a listener may unregister during
        // dispatch without a ConcurrentModificationException.
        for (AccessibilityListener listener : AccessibilityRegistry.getInstance().listeners) {
            listener.onEvent(event);
        }
    }

    @Override
    public void onConnected() {
        for (AccessibilityListener listener : AccessibilityRegistry.getInstance().listeners) {
            listener.onEnabled();
        }
    }

    @Override
    public void onStatus(int status, String reason) {
        for (AccessibilityListener listener : AccessibilityRegistry.getInstance().listeners) {
            listener.onError(status, reason);
        }
    }

    public interface AccessibilityListener {
        void onEvent(AccessibilityEvent event);

        void onEnabled();

        void onError(int errorCode, String errorMessage);
    }

    public static final class AccessibilityRegistry {
        private static final AccessibilityRegistry INSTANCE = new AccessibilityRegistry();
        final List<AccessibilityListener> listeners = new CopyOnWriteArrayList<>();

        private AccessibilityRegistry() {
        }

        public static AccessibilityRegistry getInstance() {
            return INSTANCE;
        }

        public void register(AccessibilityListener listener) {
            // Runs before the listener is added, so the service is hooked up by the time any
            // listener can be called. Later calls do nothing.
            instance.start();
            // A listener already present, by equals, is skipped, so each gets each event once.
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }

        public void unregister(AccessibilityListener listener) {
            listeners.remove(listener);
        }
    }
}
