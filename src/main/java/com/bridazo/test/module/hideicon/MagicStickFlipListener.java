/*
 * When the hint fade-in ends, runs the stick's flip through the values 0, 1, 0.5 and 0 over 360
 * ms. With four values the duration is split into three equal parts of 120 ms each.
 */
package com.bridazo.test.module.hideicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class MagicStickFlipListener extends AnimatorListenerAdapter {
    final GuideFakeIconView guideView;

    MagicStickFlipListener(GuideFakeIconView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        MagicStickView stick = guideView.magicStick;
        stick.flipAnimator = ValueAnimator.ofFloat(0, 1f, 0.5f, 0);
        stick.flipAnimator.setDuration(360);
        stick.flipAnimator.addUpdateListener(new MagicStickFlipUpdateListener(stick));
        stick.flipAnimator.addListener(new MagicStickFlipEndListener(stick));
        stick.flipAnimator.start();
    }
}
