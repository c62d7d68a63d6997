/*
 * Fades both hint images in together by setting their alpha to the animator's fraction, from 0 at
 * the start to 1 at the end.
 */
package com.bridazo.test.module.hideicon;

import android.animation.ValueAnimator;

final class FadeInUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GuideFakeIconView guideView;

    FadeInUpdateListener(GuideFakeIconView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        // The fraction is used rather than the animated value, so the result does not depend on
        // the animator's value range.
        float fraction = valueAnimator.getAnimatedFraction();
        guideView.leftHintImage.setAlpha(fraction);
        guideView.rightHintImage.setAlpha(fraction);
    }
}
