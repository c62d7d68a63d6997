package com.solvivan.rocket.applock.free;

import android.os.Build;

/**
 * Base of the feature switches; a feature is supported from the given Android API level on.
 */
public abstract class FeatureBase {
    protected static boolean isSupported(int apiLevel) {
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
