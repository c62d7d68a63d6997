package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;

/**
 * Opens the app-wide stores that every process shares.
 */
public final class GlobalSetup {

    public static void setup() {
        TrackerPrefs.init(HSApplication.getContext());
    }
}
