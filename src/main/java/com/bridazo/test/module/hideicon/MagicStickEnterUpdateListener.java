/*
 * Draws each frame of the magic stick's enter animation from the animator's fraction, so the stick
 * tilts, slides in and fades in at once.
 */
package com.bridazo.test.module.hideicon;

import android.animation.ValueAnimator;

import com.solvivan.rocket.applock.free.ScreenUtils;

final class MagicStickEnterUpdateListener implements ValueAnimator.AnimatorUpdateListener {

    final MagicStickView view;

    MagicStickEnterUpdateListener(MagicStickView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // rotate while sliding and fading in
        float fraction = animation.getAnimatedFraction();
        // Rotation runs from -3 degrees at fraction 0 to -32 degrees at fraction 1.
        view.setRotation(-3.0f - 29.0f * fraction);
        // The offset is 1/45 of the screen width, e.g. 24 px on a 1080 px wide screen. The
        // translation shrinks from that offset to 0 while alpha rises from 0 to 1.
        int offset = (int) (0.022222223f * ScreenUtils.getScreenWidth());
        view.setTranslationX(offset * (1.0f - fraction));
        view.setTranslationY(offset * (1.0f - fraction));
        view.setAlpha(fraction);
    }
}
