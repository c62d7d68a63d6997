/*
 * Keeps one process-wide receiver for the screen off, screen on and user present broadcasts,
 * records the latest state, and fans two events out to the registered listeners. Screen on only
 * updates state. User present also reports whether a screen off happened since the previous user
 * present. The receiver is registered on first getInstance, so listeners hear nothing until then.
 */
package com.solvivan.rocket.applock.free;

import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.tormerio.app.framework.HSApplication;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the screen of the device: off, on behind the keyguard, or unlocked by the user, and
 * tells its listeners when the screen goes off and when the user is present.
 */
public final class ScreenEventBus {
    public static final int STATE_UNKNOWN = -1;
    public static final int STATE_SCREEN_OFF = 0;
    public static final int STATE_USER_PRESENT = 1;
    public static final int STATE_SCREEN_ON = 2;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a half-built object.
     */
    private static volatile ScreenEventBus instance;

    private final List<ScreenEventListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * One of the STATE_ values; STATE_UNKNOWN until the first screen event.
     */
    public volatile int state = STATE_UNKNOWN;
    /**
     * Set by screen off and cleared by the next user present, so that only one onUserPresent per
     * screen off reports true.
     */
    private boolean screenWasOff;

    public interface ScreenEventListener {
        void onScreenOff();

        /**
         * afterScreenOff is true when the screen was off since the last time the user was present.
         */
        void onUserPresent(boolean afterScreenOff);
    }

    private ScreenEventBus() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        // Registered on the application context, so it outlives any activity. Without a handler
        // argument, onReceive runs on the main thread.
        HSApplication.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
                    state = STATE_SCREEN_OFF;
                    screenWasOff = true;
                    for (ScreenEventListener listener : listeners) {
                        listener.onScreenOff();
                    }
                } else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
                    // No listener call here, and screenWasOff is left set, so an unlock after on
                    // still counts as after screen off.
                    state = STATE_SCREEN_ON;
                } else if (Intent.ACTION_USER_PRESENT.equals(intent.getAction())) {
                    state = STATE_USER_PRESENT;
                    // Read before the reset. For off, on, present the listener gets true. A second
                    // present with no off in between gets false.
                    boolean afterScreenOff = screenWasOff;
                    screenWasOff = false;
                    // Iterating the copy-on-write list lets a listener register others during
                    // dispatch without a ConcurrentModificationException.
                    for (ScreenEventListener listener : listeners) {
                        listener.onUserPresent(afterScreenOff);
                    }
                }
            }
        }, filter);
    }

    public static ScreenEventBus getInstance() {
        if (instance == null) {
            synchronized (ScreenEventBus.class) {
                if (instance == null) {
                    instance = new ScreenEventBus();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the keyguard directly, so it does not depend on state or on an instance existing.
     */
    public static boolean isScreenLocked() {
        KeyguardManager keyguardManager = (KeyguardManager) HSApplication.getContext().getSystemService(Context.KEYGUARD_SERVICE);
        return keyguardManager.inKeyguardRestrictedInputMode();
    }

    public void register(ScreenEventListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice per event.
        listeners.add(listener);
    }
}
