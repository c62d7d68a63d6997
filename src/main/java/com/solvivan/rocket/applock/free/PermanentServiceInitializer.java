package com.solvivan.rocket.applock.free;

/**
 * With auto-activation switched on in remote config, the permanent service shows its
 * notification as soon as it is created.
 */
public final class PermanentServiceInitializer {

    public static void initialize() {
        ProxyGuard.refreshNotification();
    }
}
