/*
 * Handles the magic stick's two callbacks. onEnterEnd fades the hints in over 280 ms and then
 * flips the stick. onFadeEnd fades and enlarges the icon over 240 ms; at the same time it plays
 * the cloud Lottie file from assets, and the end of the cloud schedules the hint fade-out. Each
 * step stores its animator on the view so later steps can refer to it.
 */
package com.bridazo.test.module.hideicon;

import android.animation.ValueAnimator;
import android.view.View;

final class MagicStickAnimationListener implements MagicStickView.AnimationListener {
    final GuideFakeIconView guideView;

    MagicStickAnimationListener(GuideFakeIconView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void onEnterEnd() {
        guideView.hintFadeInAnimator = ValueAnimator.ofFloat(0, 1f);
        guideView.hintFadeInAnimator.setDuration(280);
        guideView.hintFadeInAnimator.addUpdateListener(new FadeInUpdateListener(guideView));
        guideView.hintFadeInAnimator.addListener(new MagicStickFlipListener(guideView));
        guideView.hintFadeInAnimator.start();
    }

    @Override
    public final void onFadeEnd() {
        guideView.iconFadeAnimator = ValueAnimator.ofFloat(0, 1f);
        guideView.iconFadeAnimator.setDuration(240);
        guideView.iconFadeAnimator.addUpdateListener(new IconScaleUpdateListener(guideView));
        guideView.iconFadeAnimator.addListener(new IconFadeListener(guideView));
        guideView.iconFadeAnimator.start();

        guideView.cloudAnimation.setVisibility(View.VISIBLE);
        guideView.cloudAnimation.setAnimation("lottie/cloud_animation.json");
        guideView.cloudAnimation.playAnimation();
        // The listener is added after playAnimation, which still works because the end event comes
        // later; CloudAnimationEndListener then removes itself.
        guideView.cloudAnimation.addAnimatorListener(new CloudAnimationEndListener(guideView));
    }
}
