package com.solvivan.rocket.applock.free;

import android.support.v4.view.animation.FastOutSlowInInterpolator;

/**
 * The standard accelerate-then-decelerate curve used by the slide, fade and item animations.
 */
public final class FadeInItemAnimator extends FastOutSlowInInterpolator {
}
