/*
 * Runs alongside the clean panel slide that ScanPanelAnimatorListener starts. On start, once the
 * scan has finished, the fourth to sixth icons rise 28 dp and fade out on staggered timings. On
 * end, the animation either exits or loops. With the scan finished, the content fades, then the
 * whole panel fades, and then the activity navigates now or marks navigation pending. Otherwise
 * the clean panel is reset and a new scan sweep starts. Scan sweep and clean slide alternate until
 * ScanUsageListener sets scanFinished.
 */
package com.bridazo.test.module.batterysaver;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

import com.solvivan.rocket.applock.free.FadeInItemAnimator;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;

final class CleanPanelAnimatorListener extends AnimatorListenerAdapter {
    final BatterySaverScanActivity activity;

    CleanPanelAnimatorListener(BatterySaverScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (activity.scanFinished) {
            // The two fades run one after the other, so the exit takes 600 ms after the slide
            // ends.
            final int animDuration = 300;
            ValueAnimator contentFodeOut = ValueAnimator.ofFloat(1.0f, 0);
            contentFodeOut.setDuration(animDuration);
            contentFodeOut.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    activity.cleanContent.setAlpha((Float) animation.getAnimatedValue());
                }
            });
            contentFodeOut.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Starting from the first fade's end listener keeps the panel fade strictly
                    // after the content fade.
                    ObjectAnimator panelFadeOut = ObjectAnimator.ofFloat(activity.findViewById(R.id.afq), "alpha", 1.0f, 0);
                    panelFadeOut.setDuration(animDuration);
                    panelFadeOut.addListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Restores the views to their starting visibility, alpha and offset.
                            activity.cleanPanel.setVisibility(View.INVISIBLE);
                            activity.cleanPanelOverlay.setVisibility(View.INVISIBLE);
                            activity.cleanContent.setAlpha(1.0f);
                            activity.cleanPanel.setTranslationY(0);

                            // Navigate later in onResume if the activity is paused
                            if (activity.paused) {
                                activity.pendingNavigation = true;
                            } else {
                                activity.startCleanActivity();
                            }
                        }
                    });
                    panelFadeOut.start();
                }
            });
            contentFodeOut.start();
        } else {
            // Same reset as the exit path, so the next clean pass starts from a known state.
            activity.cleanPanel.setVisibility(View.INVISIBLE);
            activity.cleanPanelOverlay.setVisibility(View.INVISIBLE);
            activity.cleanContent.setAlpha(1.0f);
            activity.cleanPanel.setTranslationY(0);

            // Scan not finished yet: run the scan phase again without the fade-in
            activity.scanPanel.setVisibility(View.VISIBLE);
            activity.scanPanelOverlay.setVisibility(View.VISIBLE);
            // Cleared so that results arriving before the new sweep starts may still use the first
            // three icons.
            activity.phaseOneStarted = false;
            // Set straight to full alpha, since the repeated pass has no fade-in.
            activity.scanTitle.setAlpha(1.0f);

            // Sweep distance is the panel height minus the title height, e.g. 600 px minus 100 px
            // moves the overlay from 0 to 500 px.
            float scanMaxY = activity.scanPanel.getHeight() - activity.scanTitle.getHeight();
            final ValueAnimator scanMovingAnim = ValueAnimator.ofFloat(0, scanMaxY);
            scanMovingAnim.setDuration(1600).setInterpolator(new FadeInItemAnimator());
            // The repeat starts at once, while the first pass in ScanStartRunnable waits 450 ms.
            scanMovingAnim.setStartDelay(0);
            scanMovingAnim.addUpdateListener(new ScanPanelTranslateListener(activity));
            scanMovingAnim.addListener(new ScanPanelAnimatorListener(activity));
            scanMovingAnim.start();
        }
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // Icons animate only on the final pass; on looping passes they stay in place for later
        // icon assignment.
        if (activity.scanFinished) {
            // Staggered timings: the fourth icon moves from 90 to 1590 ms and fades from 810 to
            // 1520 ms, and the sixth moves from 560 to 1310 ms and fades from 900 to 1410 ms.
            ObjectAnimator fourthIconMovingY = ObjectAnimator.ofFloat(activity.fourthIcon, "translationY", 0, -ScreenUtils.dpToPx(28));
            fourthIconMovingY.setDuration(1500);
            fourthIconMovingY.setStartDelay(90);

            ObjectAnimator fourthIconFadeOut = ObjectAnimator.ofFloat(activity.fourthIcon, "alpha", 1.0f, 0.0f);
            fourthIconFadeOut.setDuration(710);
            fourthIconFadeOut.setStartDelay(810);

            ObjectAnimator fifthIconMovingY = ObjectAnimator.ofFloat(activity.fifthIcon, "translationY", 0, -ScreenUtils.dpToPx(28));
            fifthIconMovingY.setDuration(1050);
            fifthIconMovingY.setStartDelay(210);

            ObjectAnimator fifthIconFadeOut = ObjectAnimator.ofFloat(activity.fifthIcon, "alpha", 1.0f, 0.0f);
            fifthIconFadeOut.setDuration(480);
            fifthIconFadeOut.setStartDelay(870);

            ObjectAnimator sixthIconMovingY = ObjectAnimator.ofFloat(activity.sixthIcon, "translationY", 0, -ScreenUtils.dpToPx(28));
            sixthIconMovingY.setDuration(750);
            sixthIconMovingY.setStartDelay(560);

            ObjectAnimator sixthIconFadeOut = ObjectAnimator.ofFloat(activity.sixthIcon, "alpha", 1.0f, 0.0f);
            sixthIconFadeOut.setDuration(510);
            sixthIconFadeOut.setStartDelay(900);

            AnimatorSet iconsAnim = new AnimatorSet();
            iconsAnim.playTogether(fourthIconMovingY, fourthIconFadeOut, fifthIconMovingY, fifthIconFadeOut, sixthIconMovingY, sixthIconFadeOut);
            iconsAnim.start();
        }
    }
}
