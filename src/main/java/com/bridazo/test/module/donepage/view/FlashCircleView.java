/*
 * Draws a thin white arc that turns a full circle while its sweep shrinks from 60 degrees to zero.
 * startAnimation runs a ValueAnimator after an optional delay, and each frame writes startAngle
 * and sweepAngle and then redraws through onDraw. When the animation ends, the registered
 * AnimationListener is notified. onMeasure keeps the arc inside a square whose side is the smaller
 * measured dimension, inset by half the stroke width.
 */
package com.bridazo.test.module.donepage.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

public class FlashCircleView extends View {

    float startAngle;
    float sweepAngle;
    private RectF bounds = new RectF();
    private Paint paint;
    /**
     * Starts at 0, so the size this view suggests to getDefaultSize is 0 until the first measure
     * pass recalculates it.
     */
    private float radius;
    private long animDelay;
    /**
     * Called directly from onAnimationEnd, so it must be set before a started animation finishes.
     */
    AnimationListener animationListener;

    public interface AnimationListener {
        void onAnimationFinished();
    }

    public FlashCircleView(Context context) {
        super(context);
        initPaint();
    }

    public FlashCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public FlashCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3f);
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
    }

    public final void startAnimation() {
        // The keyframes are evenly spaced, so the sweep stays at 60 degrees for the first two
        // thirds of the eased progress and falls to 0 in the last third.
        ValueAnimator animator = ValueAnimator.ofFloat(60f, 60f, 60f, 0f);
        animator.setStartDelay(animDelay);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public final void onAnimationUpdate(ValueAnimator animator) {
                // Canvas angles run clockwise from three o'clock, so the start point moves from
                // -180 (nine o'clock) through 0 at half progress to 180, one full turn.
                startAngle = -180f + animator.getAnimatedFraction() * 360f;
                sweepAngle = (float) animator.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public final void onAnimationEnd(Animator animation) {
                animationListener.onAnimationFinished();
            }
        });
        // Runs for 750 ms after the start delay set through setAnimDelay.
        animator.setDuration(750).start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(bounds, startAngle, sweepAngle, false, paint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // With an EXACTLY or AT_MOST spec, getDefaultSize returns the spec's size; with
        // UNSPECIFIED it falls back to twice the current radius.
        int width = getDefaultSize((int) (radius * 2), widthMeasureSpec);
        int height = getDefaultSize((int) (radius * 2), heightMeasureSpec);

        int sideLength = Math.min(width, height);
        radius = (sideLength - 3f) / 2f;
        // The stroke is 3 pixels wide, so a 1.5 inset keeps it fully inside the view. For a side
        // of 100, the bounds are 1.5 to 98.5 and the radius is 48.5.
        bounds.set(1.5f, 1.5f, sideLength - 1.5f, sideLength - 1.5f);

        setMeasuredDimension(width, height);
    }

    /**
     * Read only when startAnimation builds the animator, so it must be set before that call.
     */
    public void setAnimDelay(long animDelay) {
        this.animDelay = animDelay;
    }

    public void setAnimationListener(AnimationListener listener) {
        animationListener = listener;
    }
}
