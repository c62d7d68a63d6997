/*
 * Draws a filled circle that grows from the centre of the view, then fades the whole view out and
 * tells a listener when the fade ends. startRipple chains two animators. A 400 ms grow sets the
 * radius and redraws, and when it ends a 200 ms fade lowers the view's alpha and then calls
 * onRippleEnd. Both animators are built on first use and reused by later ripples. cancelRipple
 * cancels and drops them, and onDraw paints only while the grow animator exists.
 */
package com.bridazo.test.module.appprotect.autostart;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;

public class WaterRippleCircleView extends View {
    private Paint paint;
    /**
     * Current circle radius in pixels, written by the grow animator and read by onDraw.
     */
    private float radius;
    private ValueAnimator rippleAnimator;
    AnimationEndListener listener;
    private ValueAnimator fadeAnimator;


    private int width;
    private int height;

    public WaterRippleCircleView(Context context) {
        super(context);
        initPaint();
    }

    public WaterRippleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public WaterRippleCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setColor(getContext().getResources().getColor(R.color.fu));
        paint.setAntiAlias(true);
    }

    public final void startRipple() {
        // A new ripple starts only when neither the grow nor the fade is running, so a call made
        // mid-animation is ignored rather than restarting it.
        if ((rippleAnimator == null || !rippleAnimator.isRunning()) && (fadeAnimator == null || !fadeAnimator.isRunning())) {
            // The previous ripple's fade left the view at alpha 0.
            setAlpha(1.0f);
            // Built once and kept until cancelRipple clears it, so its listeners stay attached
            // across ripples.
            if (fadeAnimator == null) {
                fadeAnimator = ValueAnimator.ofFloat(1.0f, 0.0f);
                fadeAnimator.setDuration(200);
                fadeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        setAlpha((Float) animation.getAnimatedValue());
                    }
                });
                fadeAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        if (listener != null) {
                            listener.onRippleEnd();
                        }
                    }
                });
            }
            if (rippleAnimator == null) {
                rippleAnimator = ValueAnimator.ofFloat(0.0f, 1.0f);
                rippleAnimator.setDuration(400);
                rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public final void onAnimationUpdate(ValueAnimator animation) {
                        // Scales the radius from 0 up to the pixel value ScreenUtils.dpToPx
                        // returns for 11.5; at an animated value of 0.5 the circle is half that
                        // size.
                        radius = ScreenUtils.dpToPx(11.5f) * (Float) animation.getAnimatedValue();
                        invalidate();
                    }
                });
                rippleAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        // The fade waits for the grow to end, so the circle reaches full size
                        // before it disappears.
                        fadeAnimator.start();
                    }
                });
            }
            rippleAnimator.start();
        }
    }

    /**
     * Stops both animations and drops the animators with their listeners; the next startRipple
     * rebuilds them, and until then onDraw draws nothing.
     */
    public final void cancelRipple() {
        if (rippleAnimator != null) {
            rippleAnimator.cancel();
            rippleAnimator.removeAllUpdateListeners();
            rippleAnimator.removeAllListeners();
            rippleAnimator = null;
        }
        if (fadeAnimator != null) {
            fadeAnimator.cancel();
            fadeAnimator.removeAllUpdateListeners();
            fadeAnimator.removeAllListeners();
            fadeAnimator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the animators so their update listeners no longer change or invalidate a detached
        // view.
        cancelRipple();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // After a completed ripple the grow animator is still kept, so the last circle stays drawn
        // and is hidden only by the zero alpha.
        if (rippleAnimator != null) {
            canvas.drawCircle(width / 2f, height / 2f, radius, paint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The circle's centre comes from these; before the first size change both are 0.
        width = w;
        height = h;
    }

    public void setOnAnimationListener(AnimationEndListener listener) {
        this.listener = listener;
    }


    interface AnimationEndListener {
        void onRippleEnd();
    }
}
