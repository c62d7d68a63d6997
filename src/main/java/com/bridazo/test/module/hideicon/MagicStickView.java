/*
 * An image view showing a magic-stick picture that other classes animate by filling its
 * package-visible animator and listener fields. onSizeChanged scales the drawable to the new size
 * and creates the Camera that the flip listener uses, so a tilt needs a laid-out view.
 * cancelAnimations removes the listeners from each running animator, cancels it and clears queued
 * handler callbacks. It runs on detach and before each new selection on the fake-icon screen.
 */
package com.bridazo.test.module.hideicon;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Camera;
import android.os.Handler;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;

public class MagicStickView extends AppCompatImageView {

    /**
     * Callbacks for the end of the enter animation and for the fade stage, which is reported 240
     * ms after the flip ends.
     */
    interface AnimationListener {
        void onEnterEnd();
        void onFadeEnd();
    }

    ValueAnimator enterAnimator;
    ValueAnimator fadeAnimator;
    Camera camera;
    int width, height;
    Handler handler = new Handler();

    ValueAnimator flipAnimator;
    AnimationListener animationListener;

    public MagicStickView(Context context) {
        super(context);
    }

    public MagicStickView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicStickView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // cancel running animations and pending callbacks.
    final void cancelAnimations() {
        if (enterAnimator != null && enterAnimator.isRunning()) {
            // Listeners come off before cancel because cancel also fires onAnimationEnd, which
            // would otherwise call onEnterEnd and start the next stage.
            enterAnimator.removeAllUpdateListeners();
            enterAnimator.removeAllListeners();
            enterAnimator.cancel();
        }

        if (fadeAnimator != null && fadeAnimator.isRunning()) {
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.removeAllListeners();
            fadeAnimator.cancel();
        }

        if (flipAnimator != null && flipAnimator.isRunning()) {
            flipAnimator.removeAllUpdateListeners();
            flipAnimator.removeAllListeners();
            flipAnimator.cancel();
        }

        // Also drops the delayed onFadeEnd posted by the flip end listener.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimations();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.width = w;
        this.height = h;
        camera = new Camera();
        // MATRIX scale type is needed for the flip listener's setImageMatrix to take effect.
        setScaleType(ScaleType.MATRIX);
        setImageBitmap(ScreenUtils.createScaledBitmap(getResources().getDrawable(R.drawable.v4),
                this.width, this.height));
    }

    void setOnAnimationListener(AnimationListener listener) {
        this.animationListener = listener;
    }

}
