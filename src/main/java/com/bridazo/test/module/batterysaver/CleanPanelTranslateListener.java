/*
 * Moves the clean panel overlay to the animator's value on each frame; the slide runs from 0 to a
 * negative distance, so the overlay rises.
 */
package com.bridazo.test.module.batterysaver;

import android.animation.ValueAnimator;

final class CleanPanelTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    final BatterySaverScanActivity activity;

    CleanPanelTranslateListener(BatterySaverScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        activity.cleanPanelOverlay.setTranslationY((Float) animation.getAnimatedValue());
    }
}
