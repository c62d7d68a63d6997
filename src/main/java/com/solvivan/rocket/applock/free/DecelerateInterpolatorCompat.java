package com.solvivan.rocket.applock.free;

import android.view.animation.DecelerateInterpolator;

/**
 * Decelerating interpolator (factor 1) for the result and ad entrance animations.
 */
public final class DecelerateInterpolatorCompat extends DecelerateInterpolator {
}
