/*
 * Starts the first scan pass. It shows the scan panel and fades the title in over 300 ms after a
 * 150 ms delay. It starts the sweep after 450 ms, so the sweep begins as the fade ends. The
 * translate and animator listeners then drive the movement and the hand-off to the clean phase.
 */
package com.bridazo.test.module.batterysaver;

import android.animation.ValueAnimator;
import android.view.View;

import com.solvivan.rocket.applock.free.FadeInItemAnimator;

final class ScanStartRunnable implements Runnable {
    final BatterySaverScanActivity activity;

    ScanStartRunnable(BatterySaverScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.scanPanel.setVisibility(View.VISIBLE);
        activity.scanPanelOverlay.setVisibility(View.VISIBLE);
        // Cleared so that usage results arriving during the fade-in may still fill the first three
        // icons.
        activity.phaseOneStarted = false;

        final int animDuration = 300;
        ValueAnimator fadeIn = ValueAnimator.ofFloat(0f, 1.0f);
        fadeIn.setDuration(animDuration);
        fadeIn.setStartDelay(animDuration / 2);
        fadeIn.addUpdateListener(new PanelFadeInListener(activity));
        fadeIn.start();

        // Heights are read when the runnable runs, which depends on layout having finished.
        float scanMaxY = activity.scanPanel.getHeight() - activity.scanTitle.getHeight();
        final ValueAnimator scanMovingAnim = ValueAnimator.ofFloat(0, scanMaxY);
        scanMovingAnim.setDuration(1600).setInterpolator(new FadeInItemAnimator());
        scanMovingAnim.setStartDelay((long) (animDuration * 1.5));
        scanMovingAnim.addUpdateListener(new ScanPanelTranslateListener(activity));
        scanMovingAnim.addListener(new ScanPanelAnimatorListener(activity));
        scanMovingAnim.start();
    }
}
