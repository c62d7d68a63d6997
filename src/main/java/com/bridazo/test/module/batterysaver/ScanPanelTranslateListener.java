/*
 * Moves the scan overlay to the animator's value on each frame, from 0 down to the panel height
 * minus the title height, on both first and repeated passes.
 */
package com.bridazo.test.module.batterysaver;

import android.animation.ValueAnimator;

final class ScanPanelTranslateListener implements ValueAnimator.AnimatorUpdateListener {
    final BatterySaverScanActivity activity;

    ScanPanelTranslateListener(BatterySaverScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        activity.scanPanelOverlay.setTranslationY((Float) animation.getAnimatedValue());
    }
}
