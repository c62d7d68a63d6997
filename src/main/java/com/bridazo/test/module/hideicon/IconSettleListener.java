/*
 * When the pop-in starts, snaps the icon to scale 0.5 so no frame shows the earlier 1.2 size. When
 * it ends, runs a 120 ms animator from 1.2 back to 1.0, which leaves the icon at its normal size.
 */
package com.bridazo.test.module.hideicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class IconSettleListener extends AnimatorListenerAdapter {
    final GuideFakeIconView guideView;

    IconSettleListener(GuideFakeIconView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        guideView.fakeIconView.setScaleX(0.5f);
        guideView.fakeIconView.setScaleY(0.5f);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        guideView.iconSettleAnimator = ValueAnimator.ofFloat(1.2f, 1f);
        guideView.iconSettleAnimator.setDuration(120);
        guideView.iconSettleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator valueAnimator) {
                // This reads the animated value, which runs from 1.2 to 1.0, instead of the
                // fraction, so the scale is written directly.
                float scale = (float) valueAnimator.getAnimatedValue();
                guideView.fakeIconView.setScaleX(scale);
                guideView.fakeIconView.setScaleY(scale);
            }
        });
        guideView.iconSettleAnimator.start();
    }
}
