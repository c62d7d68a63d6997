/*
 * Takes Application.ActivityLifecycleCallbacks to register through registerCallbacks.
 */
package com.solvivan.rocket.applock.free;

import android.app.Application;

public abstract interface LifecycleListener
{

    public abstract void registerCallbacks(Application.ActivityLifecycleCallbacks activitylifecyclecallbacks);
}
