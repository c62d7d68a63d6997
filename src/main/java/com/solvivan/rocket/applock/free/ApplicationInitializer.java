package com.solvivan.rocket.applock.free;

import android.app.Application;

/**
 * The first step of the app's start, in attachBaseContext of every process.
 */
public final class ApplicationInitializer {

    public static void init(Application application) {
        AppLifecycleManager.FeatureHolder.getInstance().init(application);
    }
}
