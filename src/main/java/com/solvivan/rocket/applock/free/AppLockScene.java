package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.tormerio.app.framework.HSApplication;

import java.util.HashSet;
import java.util.Set;

/**
 * One visit of the app's own screens. A new scene begins when a screen of the app starts after all
 * of them had stopped, unless suspendLock is still running. The app's self lock compares the scene
 * it was unlocked in with getInstance, so leaving the app locks its screens again.
 */
public final class AppLockScene {
    private static final String PREFS_NAME = "optimizer_app_lock_scene";
    private static final String PREF_KEY_SESSION_COUNT = "PREF_KEY_SESSION_COUNT";

    private static AppLockScene current;
    /**
     * Started activities of this process. An activity that started before the tracking was
     * registered is added when it resumes or pauses.
     */
    private static final Set<Activity> startedActivities = new HashSet<>();
    private static boolean registered;
    private static boolean ended;
    private static long suspendedUntil;

    private AppLockScene() {
    }

    public static synchronized AppLockScene getInstance() {
        register();
        if (current == null) {
            current = new AppLockScene();
        }
        return current;
    }

    /**
     * Leaving the app during the next millis milliseconds starts no new scene, for example while
     * the user grants a permission in the system settings.
     */
    public static synchronized void suspendLock(long millis) {
        register();
        suspendedUntil = System.currentTimeMillis() + millis;
    }

    /**
     * Number of visits of the app's screens since install, the current one included.
     */
    public static synchronized int getSessionCount() {
        register();
        return PrefsStore.getInstance(HSApplication.xv(), PREFS_NAME).getInt(PREF_KEY_SESSION_COUNT, 0);
    }

    private static void register() {
        if (registered) {
            return;
        }
        registered = true;
        ((Application) HSApplication.xv().getApplicationContext()).registerActivityLifecycleCallbacks(
                new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        onStarted(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        onStarted(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        onStarted(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        onStopped(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        onStopped(activity);
                    }
                });
    }

    private static synchronized void onStarted(Activity activity) {
        if (startedActivities.isEmpty()) {
            PrefsStore prefs = PrefsStore.getInstance(HSApplication.xv(), PREFS_NAME);
            prefs.putInt(PREF_KEY_SESSION_COUNT, prefs.getInt(PREF_KEY_SESSION_COUNT, 0) + 1);
            if (ended && System.currentTimeMillis() > suspendedUntil) {
                current = new AppLockScene();
            }
            ended = false;
        }
        startedActivities.add(activity);
    }

    private static synchronized void onStopped(Activity activity) {
        startedActivities.remove(activity);
        if (startedActivities.isEmpty()) {
            ended = true;
        }
    }
}
