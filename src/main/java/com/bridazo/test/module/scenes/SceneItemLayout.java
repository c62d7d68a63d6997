/*
 * Draws a selection background behind a scene row. select() fills the bounds with a rounded
 * rectangle in one color. startReveal(x) grows a circle in another color from x, vertically
 * centered, until the full rounded rectangle replaces it. onSizeChanged supplies the bounds and
 * the 6 dp corner radius that both drawings use. onDraw picks the shape from needsInitialDraw,
 * animator and fullyExpanded, and a single ValueAnimator is created lazily and reused across
 * reveals.
 */
package com.bridazo.test.module.scenes;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import com.solvivan.rocket.applock.free.BitmapUtils;
import com.solvivan.rocket.applock.free.R;

public class SceneItemLayout extends RelativeLayout {
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean needsInitialDraw;
    private int layoutWidth, cornerRadius;
    private RectF bounds;

    private ValueAnimator animator;
    private float currentRadius;
    private float targetRadius;
    private float centerX;
    private boolean fullyExpanded;

    public SceneItemLayout(Context context) {
        super(context);
    }

    public SceneItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SceneItemLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutWidth = w;
        cornerRadius = BitmapUtils.dpToPx(6);
        bounds = new RectF(0, 0, layoutWidth, h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only ACTION_MOVE is intercepted, so taps reach child views, while a drag is taken over
        // by this layout and the children receive a cancel.
        boolean result = false;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                result = true;
                break;
        }
        return result;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Draws the rounded rectangle on every redraw after select() until a reveal starts.
        if (needsInitialDraw) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
        } else if (animator != null) {
            if (fullyExpanded) {
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            } else {
                canvas.drawCircle(centerX, getHeight() / 2f, currentRadius, paint);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The animator is released only when the view is detached mid-run; an idle one is kept for
        // the next reveal.
        if (animator != null && animator.isRunning()) {
            animator.cancel();
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator = null;
        }
    }

    final void select() {
        needsInitialDraw = true;
        paint.setColor(getResources().getColor(R.color.es));
        paint.setAntiAlias(true);
        invalidate();
    }

    final void startReveal(float x) {
        paint.setColor(getResources().getColor(R.color.et));
        needsInitialDraw = false;
        paint.setAntiAlias(true);
        centerX = x;
        // The circle must reach the farther side edge plus 20 dp; with a width of 300 px and x =
        // 100 this is max(200, 100) = 200 px plus 20 dp.
        targetRadius = Math.max(layoutWidth - centerX, centerX) + BitmapUtils.dpToPx(20);

        // If a reveal is already running, only the color, center and target change; the running
        // animation picks up the new target because each frame recomputes the radius from
        // targetRadius.
        if (animator != null && animator.isRunning()) {
            return;
        }

        if (animator == null) {
            animator = ValueAnimator.ofFloat(0f, 1f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                    fullyExpanded = false;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Pins the radius to the target when the run ends.
                    currentRadius = targetRadius;
                }
            });
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    // Past 95% of the 320 ms linear run, the circle gives way to the rounded
                    // rectangle; below that the radius grows in proportion, e.g. halfway gives
                    // half the target.
                    if (fraction > 0.95f) {
                        fullyExpanded = true;
                    } else {
                        currentRadius = fraction * targetRadius;
                    }
                    invalidate();
                }
            });
            animator.setInterpolator(new LinearInterpolator());
            animator.setDuration(320);
        }
        animator.start();
    }
}
