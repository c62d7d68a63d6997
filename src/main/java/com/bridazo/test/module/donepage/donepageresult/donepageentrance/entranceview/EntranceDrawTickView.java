package com.bridazo.test.module.donepage.donepageresult.donepageentrance.entranceview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;

/**
 * The entrance of EntranceStaticView whose tick is drawn stroke by stroke before the entrance is
 * reported as shown.
 */
public class EntranceDrawTickView extends EntranceStaticView {
    private ValueAnimator tickAnimator;

    public EntranceDrawTickView(Activity activity) {
        super(activity);
    }

    @Override
    void showTick() {
        tickAnimator = ValueAnimator.ofFloat(0f, 1f);
        tickAnimator.setDuration(600);
        tickAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                tickView.setProgress((float) animation.getAnimatedValue());
            }
        });
        tickAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onShown();
            }
        });
        tickView.post(new Runnable() {
            @Override
            public void run() {
                if (tickAnimator != null) {
                    tickAnimator.start();
                }
            }
        });
    }

    @Override
    public void reset() {
        super.reset();
        if (tickAnimator != null) {
            tickAnimator.removeAllListeners();
            tickAnimator.cancel();
            tickAnimator = null;
        }
    }
}
