/*
 * Draws up to two concentric circles at the view's center that grow outward and repeat, each
 * filled and outlined with vertical gradients. startRipple first clears any earlier run, then
 * starts one animator at once and, unless the duration is 2000 ms, a second one duration - 1000 ms
 * later. Each animator's updates set its own radius field and invalidate, and each, on ending,
 * posts its own restart after duration - 2000 ms through the shared handler. onDraw draws a circle
 * only while its animator is running, so nothing shows between runs.
 */
package com.bridazo.test.module.appprotect.guide.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.InterpolatorFactory;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;
import com.tormerio.app.framework.HSApplication;

/**
 * View drawing a circle that expands
 */
public class RippleCircleView extends View {
    /**
     * Radii grow from minRadius to minRadius + maxRadius, that is 40 dp to 240 dp, not to
     * maxRadius alone.
     */
    static final int minRadius = ScreenUtils.dpToPx(40);
    static final int maxRadius = ScreenUtils.dpToPx(200);
    private static final int strokeWidth = ScreenUtils.dpToPx(2);
    private static final float[] stops = {0.2f, 0.5f, 0.8f};

    /**
     * Resolved once when the class loads; matching first and last colors make each gradient
     * symmetric about its middle stop.
     */
    private static final int[] fillColors = {
            HSApplication.xv().getResources().getColor(R.color.ls),
            HSApplication.xv().getResources().getColor(R.color.dp),
            HSApplication.xv().getResources().getColor(R.color.ls),
    };

    private static final int[] strokeColors = {
            HSApplication.xv().getResources().getColor(R.color.ls),
            HSApplication.xv().getResources().getColor(R.color.dn),
            HSApplication.xv().getResources().getColor(R.color.ls),
    };

    private Paint strokePaint, fillPaint;
    float fillRadius, secondFillRadius;
    ValueAnimator expandAnimator;
    ValueAnimator delayedAnimator;
    private int width, height;

    /**
     * Built without a looper argument, so it posts to the thread that constructs the view, where
     * every restart then runs.
     */
    Handler handler = new Handler();

    public RippleCircleView(Context context) {
        super(context);
        initPaints();
    }

    public RippleCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public RippleCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
        strokePaint.setColor(getResources().getColor(R.color.dn));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(getResources().getColor(R.color.dp));
    }

    public final void startRipple(final long duration) {
        // Clearing first means repeated calls never stack animators or leave earlier restarts
        // pending.
        cancelAnimations();

        expandAnimator = ValueAnimator.ofFloat(0f, 1f);
        expandAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Restarting after the pause makes the ripple loop. With duration 3000 it
                        // runs 0–3000 ms, waits 1000 ms and restarts at 4000 ms, so a cycle lasts
                        // 2 * duration - 2000.
                        expandAnimator.start();
                    }
                }, duration - 2000);
            }
        });
        expandAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // With fraction 0.5 the radius is 40 + 0.5 * 200 = 140 dp.
                float radiusStep = animation.getAnimatedFraction() * (maxRadius);
                fillRadius = minRadius + radiusStep;
                invalidate();
            }
        });
        expandAnimator.setInterpolator(InterpolatorFactory.create(0.4f, 0, 0.2f, 1f));
        expandAnimator.setDuration(duration);
        expandAnimator.start();
        // At exactly 2000 ms the first ripple restarts with no pause and no second one is made.
        // With duration 3000 the second starts at 2000 ms and, with the same 4000 ms cycle, trails
        // the first by 2000 ms.
        if (2000 != duration) {
            delayedAnimator = ValueAnimator.ofFloat(0f, 1f);
            delayedAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            delayedAnimator.start();
                        }
                    }, duration - 2000);
                }
            });
            delayedAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float radiusStep = animation.getAnimatedFraction() * (maxRadius);
                    secondFillRadius = minRadius + radiusStep;
                    invalidate();
                }
            });
            delayedAnimator.setInterpolator(InterpolatorFactory.create(0.4f, 0, 0.2f, 1f));
            delayedAnimator.setDuration(duration);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    delayedAnimator.start();
                }
            }, duration - 1000);
        }
    }

    private void cancelAnimations() {
        if (expandAnimator != null) {
            // Listeners are removed before cancel(), because cancel() fires onAnimationEnd, which
            // would otherwise post another restart.
            expandAnimator.removeAllListeners();
            expandAnimator.removeAllUpdateListeners();
            expandAnimator.cancel();
            expandAnimator = null;
        }

        if (delayedAnimator != null) {
            delayedAnimator.removeAllListeners();
            delayedAnimator.removeAllUpdateListeners();
            delayedAnimator.cancel();
            delayedAnimator = null;
        }

        // Drops posted restarts and the pending delayed start, whose runnables read the fields
        // just set to null.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        cancelAnimations();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Tied to isRunning(), so a circle vanishes as its run ends and stays hidden until its
        // restart.
        if (expandAnimator != null && expandAnimator.isRunning()) {
            canvas.drawCircle(width / 2, height / 2, fillRadius, fillPaint);
            // A stroke is centered on its radius, so adding half its width puts the inner edge on
            // the fill edge; a 2 dp stroke shifts by 1 dp.
            canvas.drawCircle(width / 2, height / 2, fillRadius + strokeWidth / 2f, strokePaint);
        }
        if (delayedAnimator != null && delayedAnimator.isRunning()) {
            canvas.drawCircle(width / 2, height / 2, secondFillRadius, fillPaint);
            canvas.drawCircle(width / 2, height / 2, secondFillRadius + strokeWidth / 2f, strokePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Kept so onDraw can center the circles.
        width = getWidth();
        height = getHeight();
        // Both gradients span the view height top to bottom; CLAMP holds the end color above the
        // 0.2 stop and below 0.8. Once set, these shaders take over from the solid colors given in
        // initPaints.
        LinearGradient fillGradient = new LinearGradient(0, 0, 0, height, fillColors, stops, Shader.TileMode.CLAMP);
        LinearGradient strokeGradient = new LinearGradient(0, 0, 0, height, strokeColors, stops, Shader.TileMode.CLAMP);
        fillPaint.setShader(fillGradient);
        strokePaint.setShader(strokeGradient);
    }
}
