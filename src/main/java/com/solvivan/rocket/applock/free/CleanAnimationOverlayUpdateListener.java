package com.solvivan.rocket.applock.free;

import android.animation.ValueAnimator;

/**
 * Fades the clean overlay in as its show animation runs from 0 to 1.
 */
public final class CleanAnimationOverlayUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    private final CleanAnimationOverlay overlay;

    public CleanAnimationOverlayUpdateListener(CleanAnimationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        overlay.rootView.setAlpha((float) animation.getAnimatedValue());
    }
}
