package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Pause and resume of an Animator, which the platform offers from API level 19.
 */
interface AnimatorPauseResume {
    void pause(Animator animator);

    void addPauseListener(Animator animator, AnimatorListenerAdapter animatorListenerAdapter);

    void resume(Animator animator);
}
