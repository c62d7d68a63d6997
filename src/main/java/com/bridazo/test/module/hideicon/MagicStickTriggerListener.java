/*
 * Update listener for the icon pop-in: it writes the animated scale and a rising alpha to the
 * icon, and starts the stick's 200 ms fade animator on the first frame whose scale passes 0.85.
 */
package com.bridazo.test.module.hideicon;

import android.animation.ValueAnimator;

/**
 * Drives the pop-in and starts the stick's fade-out once per run. Scale 0.85 is halfway through the
 * 0.5 to 1.2 range.
 */
final class MagicStickTriggerListener implements ValueAnimator.AnimatorUpdateListener {
    final GuideFakeIconView guideView;

    /**
     * This flag stops later frames above 0.85 from starting another fade. It is cleared on the
     * final frame, so the same instance can trigger again if the animator is replayed.
     */
    private boolean magicStickTriggered;

    MagicStickTriggerListener(GuideFakeIconView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        float scale = (float) valueAnimator.getAnimatedValue();
        guideView.fakeIconView.setScaleX(scale);
        guideView.fakeIconView.setScaleY(scale);
        // Alpha rises from 0.4 to 1.0 with the fraction; for example, a fraction of 0.5 gives 0.7.
        guideView.fakeIconView.setAlpha(0.4f + 0.6f * valueAnimator.getAnimatedFraction());
        if (scale > 0.85f && !magicStickTriggered) {
            MagicStickView stick = guideView.magicStick;
            // The fade animator is stored on the stick view itself and replaced on each trigger.
            stick.fadeAnimator = ValueAnimator.ofFloat(0, 1f);
            stick.fadeAnimator.setDuration(200);
            stick.fadeAnimator.addListener(new MagicStickHideListener(stick));
            stick.fadeAnimator.addUpdateListener(new MagicStickFadeUpdateListener(stick));
            stick.fadeAnimator.start();
            magicStickTriggered = true;
        }
        // The absolute difference can be at most 0 only when it is exactly 0, so this is true only
        // when the fraction is exactly 1.0, which is the final frame.
        if (Math.abs(valueAnimator.getAnimatedFraction() - 1.0f) <= 0.0f) {
            magicStickTriggered = false;
        }
    }
}
