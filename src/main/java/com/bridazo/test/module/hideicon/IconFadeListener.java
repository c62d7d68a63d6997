/*
 * Shows the source icon when the fade starts. When the fade ends, it starts a 240 ms pop-in from
 * scale 0.5 to 1.2 that switches to the target icon, starts the stick's fade partway through, and
 * then settles the icon at 1.0.
 */
package com.bridazo.test.module.hideicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;

final class IconFadeListener extends AnimatorListenerAdapter {
    final GuideFakeIconView guideView;

    IconFadeListener(GuideFakeIconView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        guideView.fakeIconView.setImageResource(guideView.sourceResId);
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        guideView.iconScaleAnimator = ValueAnimator.ofFloat(0.5f, 1.2f);
        guideView.iconScaleAnimator.setDuration(240);
        guideView.iconScaleAnimator.addListener(new IconSwapStartListener(guideView));
        guideView.iconScaleAnimator.addUpdateListener(new MagicStickTriggerListener(guideView));
        // Start listeners run in the order they were added, so the target image is set before
        // IconSettleListener resets the scale to 0.5.
        guideView.iconScaleAnimator.addListener(new IconSettleListener(guideView));
        guideView.iconScaleAnimator.start();
    }
}
