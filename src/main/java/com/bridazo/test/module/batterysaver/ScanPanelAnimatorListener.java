/*
 * Runs alongside the scan sweep animation. On start, once the scan has finished, the first three
 * icons drift 28 dp down and fade out on staggered timings, and phaseOneStarted is then set in
 * every case. On end, the scan panel is hidden and reset, the clean panel is shown, and the clean
 * slide starts with CleanPanelTranslateListener and CleanPanelAnimatorListener, passing control to
 * the clean phase.
 */
package com.bridazo.test.module.batterysaver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.solvivan.rocket.applock.free.FadeInItemAnimator;
import com.solvivan.rocket.applock.free.ScreenUtils;

final class ScanPanelAnimatorListener extends AnimatorListenerAdapter {
    final BatterySaverScanActivity activity;

    ScanPanelAnimatorListener(BatterySaverScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        activity.scanPanel.setVisibility(View.INVISIBLE);
        activity.scanPanelOverlay.setVisibility(View.INVISIBLE);
        // Resets the overlay offset so a later scan pass sweeps again from the top.
        activity.scanPanelOverlay.setTranslationY(0);
        // The title stays hidden until the next pass sets it back to full alpha.
        activity.scanTitle.setAlpha(0.0f);

        activity.cleanPanel.setVisibility(View.VISIBLE);
        activity.cleanPanelOverlay.setVisibility(View.VISIBLE);

        // For example, a 600 px clean panel with 200 px content slides from 0 to -400 px, which is
        // upward.
        float cleanMaxY = activity.cleanPanel.getHeight() - activity.cleanContent.getHeight();
        final ValueAnimator cleanMovingAnim = ValueAnimator.ofFloat(0, -cleanMaxY);
        cleanMovingAnim.setDuration(1600).setInterpolator(new FadeInItemAnimator());
        cleanMovingAnim.addUpdateListener(new CleanPanelTranslateListener(activity));
        cleanMovingAnim.addListener(new CleanPanelAnimatorListener(activity));

        cleanMovingAnim.start();
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Before the scan finishes, the icons stay put so they can still show app icons on a later
        // pass.
        if (activity.scanFinished) {
            // The first icon moves from 90 to 1590 ms and fades from 580 to 1290 ms after the
            // sweep starts.
            ObjectAnimator firstIconMovingY = ObjectAnimator.ofFloat(activity.firstIcon, "translationY", 0, ScreenUtils.dpToPx(28));
            firstIconMovingY.setDuration(1500);
            firstIconMovingY.setStartDelay(90);

            ObjectAnimator firstIconFadeOut = ObjectAnimator.ofFloat(activity.firstIcon, "alpha", 1.0f, 0.0f);
            firstIconFadeOut.setDuration(710);
            firstIconFadeOut.setStartDelay(580);

            ObjectAnimator thirdIconMovingY = ObjectAnimator.ofFloat(activity.thirdIcon, "translationY", 0, ScreenUtils.dpToPx(28));
            thirdIconMovingY.setDuration(1050);
            thirdIconMovingY.setStartDelay(210);

            ObjectAnimator thirdIconFadeOut = ObjectAnimator.ofFloat(activity.thirdIcon, "alpha", 1.0f, 0.0f);
            thirdIconFadeOut.setDuration(480);
            thirdIconFadeOut.setStartDelay(870);

            ObjectAnimator secondIconMovingY = ObjectAnimator.ofFloat(activity.secondIcon, "translationY", 0, ScreenUtils.dpToPx(28));
            secondIconMovingY.setDuration(750);
            secondIconMovingY.setStartDelay(540);

            ObjectAnimator secondIconFadeOut = ObjectAnimator.ofFloat(activity.secondIcon, "alpha", 1.0f, 0.0f);
            secondIconFadeOut.setDuration(510);
            secondIconFadeOut.setStartDelay(900);

            AnimatorSet iconsAnim = new AnimatorSet();
            iconsAnim.playTogether(firstIconMovingY, firstIconFadeOut, thirdIconMovingY, thirdIconFadeOut, secondIconMovingY, secondIconFadeOut);
            iconsAnim.start();
        }
        // Set on every pass, so any later onUsageInfo leaves these three icons unchanged.
        activity.phaseOneStarted = true;
    }
}
