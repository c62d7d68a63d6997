/*
 * Once the hint fade-out ends, shows a long toast with the kt text. The toast is built with the
 * application context, while the string is read from the view's own context.
 */
package com.bridazo.test.module.hideicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.Toast;

import com.solvivan.rocket.applock.free.R;

final class HintToastListener extends AnimatorListenerAdapter {
    final GuideFakeIconView guideView;

    HintToastListener(GuideFakeIconView guideView) {
        this.guideView = guideView;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        Toast.makeText(
                guideView.getContext().getApplicationContext(),
                guideView.getContext().getString(R.string.kt),
                Toast.LENGTH_LONG
        ).show();
    }
}
