/*
 * When the flip animation ends, waits 240 ms on the view's handler and then reports onFadeEnd to
 * the listener, if one is set.
 */
package com.bridazo.test.module.hideicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class MagicStickFlipEndListener extends AnimatorListenerAdapter {

    final MagicStickView view;

    MagicStickFlipEndListener(MagicStickView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // Posting on the view's handler lets the view's cancelAnimations drop this callback before
        // it runs.
        view.handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                if (view.animationListener != null) {
                    view.animationListener.onFadeEnd();
                }
            }
        }, 240);
    }
}
