/*
 * Draws twelve rays from the view's center when an animator drives progress from 0 to 1 over 600
 * ms. Each animation frame stores progress and invalidates, and onDraw places and fades the lines
 * from that value. A new start cancels the running animator, and detaching from the window cancels
 * it too.
 */
package com.bridazo.test.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A burst of short lines flying out from the view's center and fading, played once per start.
 */
public class LineFireworkView extends View {
    private static final int LINE_COUNT = 12;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ValueAnimator animator;
    /**
     * -1 means no burst has run yet; onDraw draws only while progress is in [0, 1).
     */
    private float progress = -1f;

    public LineFireworkView(Context context) {
        this(context, null);
    }

    public LineFireworkView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LineFireworkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // 2 dp stroke, converted to pixels with the screen density.
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    /**
     * Plays the burst after delayMillis ms; a burst still running is restarted.
     */
    public void start(long delayMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(600);
        animator.setStartDelay(delayMillis);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The last frame sets progress to 1, so the burst disappears once it ends instead of
        // leaving lines on screen.
        if (progress < 0f || progress >= 1f) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Largest radius that stays inside the view in both directions: a 200 x 120 view gives 60.
        float maxRadius = Math.min(cx, cy);
        // The lines start at the center, travel out to the edge and shorten as they fade.
        float outer = maxRadius * progress;
        // With maxRadius 100: at progress 0 the inner end is -30, clamped to 0, giving zero
        // length; at 0.5 the ray runs from 35 to 50 with alpha 127; at 0.9 it runs from 87 to 90
        // with alpha 25.
        float inner = outer - maxRadius * 0.3f * (1f - progress);
        paint.setAlpha((int) (255 * (1f - progress)));
        for (int i = 0; i < LINE_COUNT; i++) {
            // Evenly spaced at 2π/12, which is every 30 degrees.
            double angle = 2 * Math.PI * i / LINE_COUNT;
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            canvas.drawLine(cx + cos * Math.max(inner, 0f), cy + sin * Math.max(inner, 0f), cx + cos * outer, cy + sin * outer, paint);
        }
    }
}
