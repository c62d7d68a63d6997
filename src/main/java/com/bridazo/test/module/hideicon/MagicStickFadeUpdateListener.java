/*
 * Fades the magic stick out by setting alpha to one minus the animated fraction of the view's own
 * fadeAnimator, not the animator passed in.
 */
package com.bridazo.test.module.hideicon;

import android.animation.ValueAnimator;

final class MagicStickFadeUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MagicStickView view;

    MagicStickFadeUpdateListener(MagicStickView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        view.setAlpha(1.0f - view.fadeAnimator.getAnimatedFraction());
    }
}
