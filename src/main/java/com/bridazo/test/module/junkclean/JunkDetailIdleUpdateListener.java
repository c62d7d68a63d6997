/*
 * A no-op update listener tied to a JunkDetailActivity: onAnimationUpdate ignores every frame, so
 * attaching it changes nothing on screen.
 */
package com.bridazo.test.module.junkclean;

import android.animation.ValueAnimator;

public final class JunkDetailIdleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final JunkDetailActivity activity;

    public JunkDetailIdleUpdateListener(JunkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {

    }
}
