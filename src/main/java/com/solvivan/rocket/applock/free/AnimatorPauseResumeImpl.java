/*
 * Forwards pause, resume and pause-listener registration straight to the given Animator. It keeps
 * no state, so callers reach these Animator calls through the AnimatorPauseResume interface.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class AnimatorPauseResumeImpl
        implements AnimatorPauseResume {
    AnimatorPauseResumeImpl() {
    }

    @Override
    public final void pause(Animator animator) {
        animator.pause();
    }

    @Override
    public final void addPauseListener(Animator animator, AnimatorListenerAdapter animatorListenerAdapter) {
        animator.addPauseListener(animatorListenerAdapter);
    }

    @Override
    public final void resume(Animator animator) {
        animator.resume();
    }
}
