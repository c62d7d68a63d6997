/*
 * Uses the first-pass fade-in value, from 0 to 1, as the scan title's alpha on each frame;
 * ScanStartRunnable starts it.
 */
package com.bridazo.test.module.batterysaver;

import android.animation.ValueAnimator;

final class PanelFadeInListener implements ValueAnimator.AnimatorUpdateListener {
    final BatterySaverScanActivity activity;

    PanelFadeInListener(BatterySaverScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Float value = (Float) animation.getAnimatedValue();
        activity.scanTitle.setAlpha(value);
    }
}
