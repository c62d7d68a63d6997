/*
 * Reports the end of the magic stick's enter animation to the view's listener; if no listener is
 * set, the end of the animation does nothing.
 */
package com.bridazo.test.module.hideicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class MagicStickEnterEndListener extends AnimatorListenerAdapter {

    final MagicStickView view;

    MagicStickEnterEndListener(MagicStickView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (view.animationListener != null) {
            view.animationListener.onEnterEnd();
        }
    }
}
