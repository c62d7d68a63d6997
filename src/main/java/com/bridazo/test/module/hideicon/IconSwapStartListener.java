/*
 * Switches the icon to the target image as the pop-in starts, replacing the source image that
 * IconFadeListener set during the fade.
 */
package com.bridazo.test.module.hideicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class IconSwapStartListener extends AnimatorListenerAdapter {
    final GuideFakeIconView guideView;

    IconSwapStartListener(GuideFakeIconView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        guideView.fakeIconView.setImageResource(guideView.targetResId);
    }
}
