package com.solvivan.rocket.applock.free;

import android.view.animation.Interpolator;

/**
 * Fast start that settles softly: the remaining distance shrinks with the square of the time left.
 */
public final class ScaleInterpolator implements Interpolator {
    @Override
    public final float getInterpolation(float input) {
        float left = 1.0f - input;
        return 1.0f - left * left;
    }
}
