/*
 * Slides the old view out to the left and the new view in from the right, each over 500 ms, using
 * the root's measured width as the distance.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

final class SlideSwitchAnimator implements SwitchAnimator {
    @Override
    public final void animate(final AdWrapper root, final View oldView,
                                    final View newView, final Runnable callback) {
        if (oldView != null) {
            oldView.animate().translationX(-root.getMeasuredWidth()).setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            root.removeView(oldView);
                        }
                    }).start();
        }
        // Starts the new view one root width to the right, so animating it to 0 brings it into
        // place.
        newView.setTranslationX(root.getMeasuredWidth());
        final ViewPropertyAnimator animator = newView.animate();
        animator.translationX(0).setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                callback.run();
                // A view's animate() returns the same animator each time, so clearing the listener
                // keeps it from firing on a later animation of this view. On cancel the callback
                // is not run.
                animator.setListener(null);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                animator.setListener(null);
            }
        }).start();
    }
}
