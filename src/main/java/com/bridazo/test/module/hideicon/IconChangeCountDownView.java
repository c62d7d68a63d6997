/*
 * Counts down from 3 over three seconds. It draws a full circle track, a progress arc that sweeps
 * clockwise from the top, and the current digit in the centre. The first onSizeChanged sets up the
 * geometry and starts a one-off linear animator that drives sweepAngle and countText. When that
 * animator ends it calls the listener, so setCountDownListener must be called before the three
 * seconds run out.
 */
package com.bridazo.test.module.hideicon;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.solvivan.rocket.applock.free.R;

public class IconChangeCountDownView extends View {
    private Paint trackPaint;
    private Paint progressPaint;
    private Paint textPaint;
    float sweepAngle;
    String countText;
    private RectF arcBounds;
    private float centerX;
    private float centerY;
    private float radius;
    private float textBaseline;
    private CountDownListener countDownListener;

    public IconChangeCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public IconChangeCountDownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.f0));
        trackPaint.setColor(getResources().getColor(R.color.m8));
        trackPaint.setStyle(Paint.Style.STROKE);
        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.f0));
        progressPaint.setColor(getResources().getColor(R.color.fl));
        progressPaint.setStyle(Paint.Style.STROKE);
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(getResources().getColor(R.color.lx));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextAlign(Paint.Align.CENTER);
        arcBounds = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(centerX, centerY, radius, trackPaint);
        // Starting at -90 degrees puts the start of the arc at twelve o'clock.
        canvas.drawArc(arcBounds, -90.0f, sweepAngle, false, progressPaint);
        canvas.drawText(countText, centerX, textBaseline, this.textPaint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        centerX = width / 2.0f;
        centerY = height / 2.0f;
        // The radius depends only on the width and is 0.96 of half of it. For example, width 200
        // gives radius 96.
        radius = width * 0.96f / 2.0f;
        arcBounds.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        // countText is null only before the first layout, so it both sets the initial digit and
        // marks the first sizing. Later resizes recompute the geometry without starting another
        // countdown.
        boolean firstSize = countText == null;
        if (firstSize) {
            countText = "3";
        }
        textPaint.setTextSize(radius);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        // Font top is negative and bottom positive, so this offset centres the glyphs vertically.
        // For example, top -100 and bottom 30 give a baseline of centerY + 35.
        textBaseline = centerY - (fontMetrics.top + fontMetrics.bottom) / 2.0f;
        if (!firstSize) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofFloat(0.0f, 3.0f);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                sweepAngle = 360.0f * fraction;
                float value = (Float) animation.getAnimatedValue();
                // The animated value runs from 0 to 3, so 0 to 0.99 shows "3", 1 to 1.99 shows
                // "2", 2 to 2.99 shows "1", and the final value of 3 shows "0".
                countText = String.valueOf(3 - (int) value);
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                countDownListener.onCountDownFinished();
            }
        });
        animator.setInterpolator(new LinearInterpolator());
        animator.setDuration(3000);
        animator.start();
    }

    public void setCountDownListener(CountDownListener listener) {
        countDownListener = listener;
    }

    public interface CountDownListener {
        void onCountDownFinished();
    }
}
