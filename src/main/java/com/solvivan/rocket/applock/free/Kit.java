package com.solvivan.rocket.applock.free;

import android.content.Context;

/**
 * One part that {@link KitManager} sets up after the GDPR step, on its executor.
 */
public abstract class Kit {

    /**
     * The name the kit is registered under.
     */
    public abstract String getIdentifier();

    /**
     * Runs once, off the main thread.
     */
    protected abstract void initialize(Context context);
}
