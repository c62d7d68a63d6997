package com.solvivan.rocket.applock.free;

import android.support.v4.view.animation.PathInterpolatorCompat;
import android.view.animation.Interpolator;

/**
 * Cubic Bezier interpolators given by their two control points, as in CSS cubic-bezier().
 */
public final class InterpolatorFactory {
    public static Interpolator create(float x1, float y1, float x2, float y2) {
        return PathInterpolatorCompat.create(x1, y1, x2, y2);
    }

    public static Interpolator createCubicBezier(float x1, float y1, float x2, float y2) {
        return create(x1, y1, x2, y2);
    }
}
