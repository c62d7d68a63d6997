/*
 * Keeps AppState's startedActivityCount in step with how many of this process's activities are
 * between onStart and onStop. Zero means that no activity is started. Only the start and stop
 * callbacks are used, and the rest are empty.
 */
package com.solvivan.rocket.applock.free;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Counts the started activities of this process into {@link AppState}.
 */
public final class RemoteConfigCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityStarted(Activity activity) {
        // Each start is paired with a later stop, so the count rises and falls by one per
        // activity.
        AppState.getInstance().startedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        AppState.getInstance().startedActivityCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
