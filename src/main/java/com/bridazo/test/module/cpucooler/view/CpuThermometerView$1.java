package com.bridazo.test.module.cpucooler.view;

import android.animation.ValueAnimator;

public final class CpuThermometerView$1 implements ValueAnimator.AnimatorUpdateListener {
    final CpuThermometerView view;

    public CpuThermometerView$1(CpuThermometerView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The animator must supply Float values or this cast fails. Each update triggers a redraw.
        view.offsetY = (Float) animation.getAnimatedValue();
        view.invalidate();
    }
}
