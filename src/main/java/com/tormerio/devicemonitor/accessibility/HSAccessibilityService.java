/*
 * Accessibility service that fans each incoming event out to callbacks registered under integer
 * ids. Each callback runs later on its holder's handler rather than on the service thread. Callers
 * pass the id returned by register to unregister. The running instance is recorded statically for
 * getInstance and isRunning: it is set in onCreate and on every event, and cleared in onInterrupt
 * and onDestroy. Start and stop are also announced through broadcasts limited to the app's own
 * package, and every registry change and fan-out runs under the class lock.
 */
package com.tormerio.devicemonitor.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.content.Intent;
import android.util.SparseArray;
import android.view.accessibility.AccessibilityEvent;

import com.solvivan.rocket.applock.free.AccessibilityCallback;
import com.solvivan.rocket.applock.free.CallbackHolder;
import com.solvivan.rocket.applock.free.DebugUtils;
import com.tormerio.app.framework.HSApplication;

public class HSAccessibilityService extends AccessibilityService {
    /**
     * Last id handed out. It is changed only inside putCallback, under the class lock.
     */
    private static volatile int nextId;

    public static int register(AccessibilityCallback callback) {
        return putCallback(callback);
    }

    public static HSAccessibilityService getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Expects an id returned by register. Removing an id that is not present leaves the registry
     * unchanged.
     */
    public static synchronized void unregister(int callbackId) {
        callbacks.remove(callbackId);
    }

    /**
     * Maps callback id to holder. It is read and modified only inside synchronized static methods.
     */
    private static final SparseArray<CallbackHolder<AccessibilityCallback>> callbacks =
            new SparseArray<>();

    /**
     * Walks the registry under the class lock and posts one Runnable per holder to that holder's
     * handler, so callbacks run after this method returns. An exception thrown by one callback is
     * printed and reaches neither the other callbacks nor the service.
     */
    private static synchronized void dispatchEvent(final AccessibilityEvent event) {
        for (int i = 0, size = callbacks.size(); i < size; i++) {
            final CallbackHolder<AccessibilityCallback> holder =
                    callbacks.get(callbacks.keyAt(i));
            if (holder == null) {
                break;
            } else {
                holder.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            holder.callback.onEvent(event);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Same fan-out as dispatchEvent, but each callback receives onStatus with code 2 and the given
     * reason.
     */
    private static synchronized void dispatchStatus(final String debugReason) {
        for (int i = 0, size = callbacks.size(); i < size; i++) {
            final CallbackHolder<AccessibilityCallback> holder = callbacks.get(callbacks.keyAt(i));
            if (holder == null) {
                break;
            } else {
                holder.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            holder.callback.onStatus(2, debugReason);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    /**
     * Ids count from 1 to 10000 and then wrap. When nextId is 10000, the next call raises it to
     * 10001, resets it to 0 and returns 0; the call after that returns 1.
     */
    private static synchronized int putCallback(AccessibilityCallback callback) {
        nextId++;

        if (nextId > 10000) {
            nextId = 0;
        }

        callbacks.put(nextId, new CallbackHolder<>(callback));

        return nextId;
    }

    /**
     * Holds the running service for getInstance and isRunning. It is a plain static field,
     * assigned from the service's lifecycle and event callbacks.
     */
    static final class InstanceHolder {
        static HSAccessibilityService instance;
    }

    /**
     * True while an instance is recorded. After onInterrupt it is false until the next event
     * records the service again.
     */
    public static boolean isRunning() {
        return InstanceHolder.instance != null;
    }

    private static synchronized void notifyConnected() {
        for (int i = 0, size = callbacks.size(); i < size; i++) {
            final CallbackHolder<AccessibilityCallback> holder = callbacks.get(callbacks.keyAt(i));
            if (holder == null) {
                break;
            } else {
                holder.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            holder.callback.onConnected();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        // Recording the instance on every event restores it after onInterrupt has cleared it.
        InstanceHolder.instance = this;

        try {
            // Callbacks run later on their own handlers, so they get a copy of the event
            dispatchEvent(AccessibilityEvent.obtain(event));
        } catch (Exception e) {
            new StringBuilder("err:").append(e.getMessage());

            // Dispatch failures are rethrown only when DebugUtils.isDebug() returns true.
            // Otherwise they are dropped and the event is lost for every callback.
            if (DebugUtils.isDebug()) {
                throw e;
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        InstanceHolder.instance = this;

        // Callbacks registered before the service starts learn of it here, through onConnected on
        // their own handlers.
        notifyConnected();

        try {
            Intent intent = new Intent("com.tormerio.device.accessibility.service.ACCESSIBILITY_SERVICE_AVAILABLE");
            // setPackage restricts delivery of the availability broadcast to receivers in this
            // app's package. A failure is rethrown only in debug mode.
            intent.setPackage(HSApplication.xv().getPackageName());
            HSApplication.xv().sendBroadcast(intent);
        } catch (Exception e) {
            if (DebugUtils.isDebug()) {
                throw e;
            }
        }

        new StringBuilder("HSAccessibilityService onCreate,").append(HSApplication.bh());
    }

    @Override
    public void onDestroy() {
        // Cleared before the status is dispatched, so isRunning already returns false by the time
        // the callbacks' onStatus runs.
        InstanceHolder.instance = null;
        new StringBuilder("HSAccessibilityService onDestroy:").append(HSApplication.bh());
        dispatchStatus(" AccessibilityService onDestroy ");
        // Announces that the service has become unavailable, again limited to this app's package.
        Intent intent = new Intent("com.tormerio.device.accessibility.service.ACCESSIBILITY_SERVICE_UNAVAILABLE");
        intent.setPackage(HSApplication.xv().getPackageName());
        HSApplication.xv().sendBroadcast(intent);
    }

    @Override
    public void onInterrupt() {
        InstanceHolder.instance = null;
        new StringBuilder("HSAccessibilityService onInterrupt:").append(HSApplication.bh());
    }

    @Override
    public void onServiceConnected() {
        new StringBuilder("HSAccessibilityService onServiceConnected:").append(HSApplication.bh());
    }
}
