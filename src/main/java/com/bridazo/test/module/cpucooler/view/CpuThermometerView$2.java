package com.bridazo.test.module.cpucooler.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public final class CpuThermometerView$2 extends AnimatorListenerAdapter {
    final CpuThermometerView view;

    public CpuThermometerView$2(CpuThermometerView view) {
        super();
        this.view = view;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
        // The view is made visible only when the animation starts, so it can stay hidden until
        // then.
        view.setVisibility(View.VISIBLE);
    }
}
