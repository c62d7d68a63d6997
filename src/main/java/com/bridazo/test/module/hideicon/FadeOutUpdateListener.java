/*
 * Fades both hint images out together, so their alpha is one minus the fraction; for example, a
 * fraction of 0.25 gives an alpha of 0.75.
 */
package com.bridazo.test.module.hideicon;

import android.animation.ValueAnimator;

final class FadeOutUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GuideFakeIconView guideView;

    FadeOutUpdateListener(GuideFakeIconView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float fraction = valueAnimator.getAnimatedFraction();
        guideView.leftHintImage.setAlpha(1f - fraction);
        guideView.rightHintImage.setAlpha(1f - fraction);
    }
}
