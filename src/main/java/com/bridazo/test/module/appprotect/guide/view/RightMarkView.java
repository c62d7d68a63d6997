/*
 * Draws a two-segment stroke that grows from its first point to its last. A size change builds the
 * polyline from the view width, measures its length and starts a 0-to-1 linear animator. Each
 * update stores the value and invalidates, and each draw copies the first pathLength * progress of
 * the measured path into a scratch path and strokes it. Detaching cancels and drops the animator,
 * after which setDuration and later size changes leave it alone.
 */
package com.bridazo.test.module.appprotect.guide.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solvivan.rocket.applock.free.R;

/**
 * View displaying animated right mark
 */
public class RightMarkView extends View {
    /**
     * Built from code, color takes the resource color used when the attribute is absent.
     */
    private int color;
    private Paint strokePaint;
    private Path path;
    private ValueAnimator animator;
    /**
     * progress runs from 0 to 1; pathLength is the full polyline length in pixels, reset on every
     * size change.
     */
    private float progress, pathLength;
    private PathMeasure pathMeasure;
    private OnAnimationEndListener endListener;

    public RightMarkView(Context context) {
        super(context);
        // color must be set before init(), which copies it into strokePaint.
        color = getResources().getColor(R.color.mf);
        init();
    }

    public RightMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RightMarkView);
        try {
            color = ta.getColor(0, getResources().getColor(R.color.mf));
        } finally {
            ta.recycle();
        }
        init();
    }

    public RightMarkView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RightMarkView);
        try {
            color = ta.getColor(0, getResources().getColor(R.color.mf));
        } finally {
            ta.recycle();
        }
        init();
    }

    private void init() {
        strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
        strokePaint.setColor(color);
        // The width is raw pixels, not scaled by screen density.
        strokePaint.setStrokeWidth(8);
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                progress = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(500);
        animator.setInterpolator(new LinearInterpolator());
    }

    public void setDuration(long duration) {
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (animator != null) {
            // Listeners go first so cancel() reports to none of them; the null field is what
            // setDuration and onSizeChanged check.
            animator.removeAllListeners();
            animator.cancel();
            animator = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // path stays null until the first size change, so nothing is drawn before layout.
        if (path != null) {
            path.reset();
            path.lineTo(0, 0);
            // getSegment appends the stretch from 0 to pathLength * progress, starting with a
            // moveTo. With width 100 the strokes are about 20.6 and 41.2 long, so at progress 0.5
            // about 30.9 is drawn: the whole first stroke and about 10.3 of the second.
            pathMeasure.getSegment(0, pathLength * progress, path, true);
            canvas.drawPath(path, strokePaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The field path is only onDraw's scratch buffer; the shape lives in the local path below,
        // which shadows it.
        path = new Path();
        pathMeasure = new PathMeasure();

        Path path = new Path();
        // Every coordinate, y included, is a fraction of the width, so height never changes the
        // shape; with width 100 the points are (30,50), (43,66) and (75,40).
        path.moveTo((float) (0.3 * w), (float) (0.5 * w));
        path.lineTo((float) (0.43 * w), (float) (0.66 * w));
        path.lineTo((float) (0.75 * w), (float) (0.4 * w));
        pathMeasure.setPath(path, false);
        pathLength = pathMeasure.getLength();
        if (animator != null) {
            // Each size change restarts the animation from 0, so the mark redraws from its start
            // after any resize.
            animator.start();
        }
    }

    public void setOnAnimationEndListener(OnAnimationEndListener endListener) {
        this.endListener = endListener;
    }

    public interface OnAnimationEndListener {
    }
}
