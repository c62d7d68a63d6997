/*
 * Shows a counting size on the activity's summary views: each frame's animated value is truncated
 * to whole bytes and split into number and unit.
 */
package com.bridazo.test.module.junkclean;

import android.animation.ValueAnimator;

import com.solvivan.rocket.applock.free.FileSize;

public final class JunkDetailSizeUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final JunkDetailActivity activity;

    public JunkDetailSizeUpdateListener(JunkDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        Object value = animation.getAnimatedValue();
        // The value must be a Float, as from ValueAnimator.ofFloat, or the cast throws; for
        // example 1536.7 becomes 1536 bytes.
        FileSize sizeFormatted = new FileSize((long)(float)value);
        activity.sizeNumberView.setText(sizeFormatted.number);
        activity.sizeUnitView.setText(sizeFormatted.unit);
    }
}
