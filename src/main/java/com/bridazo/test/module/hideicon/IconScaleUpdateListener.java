/*
 * Grows the icon from scale 1.0 to 1.2 while fading it from opaque to transparent; for example, a
 * fraction of 0.5 gives a scale of 1.1 and an alpha of 0.5.
 */
package com.bridazo.test.module.hideicon;

import android.animation.ValueAnimator;

final class IconScaleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final GuideFakeIconView guideView;

    IconScaleUpdateListener(GuideFakeIconView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float scale = 1f + 0.2f * valueAnimator.getAnimatedFraction();
        guideView.fakeIconView.setScaleX(scale);
        guideView.fakeIconView.setScaleY(scale);
        guideView.fakeIconView.setAlpha(1f - valueAnimator.getAnimatedFraction());
    }
}
