package com.solvivan.rocket.applock.free;

/**
 * Passes app events between an ad and the app.
 */
public interface EventBridge {
}
