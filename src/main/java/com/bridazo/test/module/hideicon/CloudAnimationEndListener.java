/*
 * When the cloud Lottie animation ends, waits 800 ms on the view's handler and then fades both
 * hint images out over 200 ms, with a toast at the end. The listener then detaches itself, so a
 * replay of the cloud does not schedule a second fade-out.
 */
package com.bridazo.test.module.hideicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class CloudAnimationEndListener extends AnimatorListenerAdapter {
    final GuideFakeIconView guideView;

    CloudAnimationEndListener(GuideFakeIconView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        guideView.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                // The animator is stored on the view and replaced on each run, so other code can
                // reach the fade-out that is currently running.
                guideView.hintFadeOutAnimator = ValueAnimator.ofFloat(0, 1f);
                guideView.hintFadeOutAnimator.setDuration(200);
                guideView.hintFadeOutAnimator.addUpdateListener(new FadeOutUpdateListener(guideView));
                guideView.hintFadeOutAnimator.addListener(new HintToastListener(guideView));
                guideView.hintFadeOutAnimator.start();
            }
        }, 800);
        guideView.cloudAnimation.removeAnimatorListener(this);
    }
}
