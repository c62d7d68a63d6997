/*
 * Sets the magic stick to GONE when the animation it listens to ends, which removes the stick from
 * layout as well as from view.
 */
package com.bridazo.test.module.hideicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class MagicStickHideListener extends AnimatorListenerAdapter {

    final MagicStickView view;

    MagicStickHideListener(MagicStickView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        view.setVisibility(View.GONE);
    }
}
