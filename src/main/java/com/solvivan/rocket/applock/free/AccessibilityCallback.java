package com.solvivan.rocket.applock.free;

import android.view.accessibility.AccessibilityEvent;

/**
 * Hears the app's accessibility service: it connected, sent an event, or changed status (2: the
 * service was destroyed).
 */
public interface AccessibilityCallback {
    void onConnected();

    void onEvent(AccessibilityEvent event);

    void onStatus(int status, String debugReason);
}
