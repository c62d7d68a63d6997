package com.solvivan.rocket.applock.free;

import android.view.animation.Interpolator;

/**
 * How an ExpandableAdapter animates rows as they first appear: on or off, how long and along
 * which curve.
 */
public final class AdapterAnimationConfig {
    public boolean enabled;
    public long duration = 300L;
    public Interpolator interpolator;

    public final AdapterAnimationConfig setEnabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public final AdapterAnimationConfig setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
        return this;
    }
}
