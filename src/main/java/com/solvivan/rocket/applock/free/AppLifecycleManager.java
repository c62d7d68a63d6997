package com.solvivan.rocket.applock.free;

import android.app.Application;

/**
 * Holds the application for the parts (such as the event loggers) that run only once the app is
 * set up.
 */
public final class AppLifecycleManager {

    /**
     * Null until the application is set up.
     */
    public static volatile Application application;

    public void init(Application application) {
        AppLifecycleManager.application = application;
    }

    public static final class FeatureHolder {
        private static final AppLifecycleManager INSTANCE = new AppLifecycleManager();

        public static AppLifecycleManager getInstance() {
            return INSTANCE;
        }
    }
}
