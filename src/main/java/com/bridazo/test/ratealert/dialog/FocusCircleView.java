/*
 * Draws one stroked circle at the centre of the view and animates it as a focus pulse. The circle
 * shrinks from half the measured width to about a third of that size while its stroke thins and it
 * fades in and then out. Three animators, all 480 ms long, are created on the first startAnimation
 * and reused after that. Their update listeners write the radius, stroke width and alpha fields,
 * and onDraw reads those fields on each frame. stopAnimation ends all three, which leaves the
 * circle at its end state.
 */
package com.bridazo.test.ratealert.dialog;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;

public class FocusCircleView extends View {
    /**
     * Kept in the range 0 to 1 and scaled to a 0–255 paint alpha in onDraw.
     */
    float alpha = 0.0f;
    private ValueAnimator alphaAnimator;
    /**
     * Starts at 0, so nothing shows until the radius animator runs.
     */
    float circleRadius = 0.0f;
    private float endRadius;
    private int height;
    private Paint paint = new Paint();
    private ValueAnimator radiusAnimator;
    private float startRadius;
    float strokeWidth;
    private ValueAnimator strokeWidthAnimator;
    private int width;

    public FocusCircleView(Context context) {
        this(context, null);
    }

    public FocusCircleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FocusCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.paint.setAntiAlias(true);
        this.paint.setStyle(Paint.Style.STROKE);
        this.paint.setStrokeCap(Paint.Cap.ROUND);
        this.paint.setColor(ColorUtils.getColor(context, R.color.l4));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        this.width = View.MeasureSpec.getSize(widthMeasureSpec);
        this.height = View.MeasureSpec.getSize(heightMeasureSpec);
        // For example, a width of 160 gives startRadius 80 and endRadius (int)(80 × 0.3125) = 25,
        // since the cast drops any fraction.
        this.startRadius = ((float) this.width) / 2.0f;
        // the circle shrinks to 31.25% of its starting radius
        this.endRadius = (float) ((int) (this.startRadius * 0.3125f));
        setMeasuredDimension(this.width, this.height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        this.paint.setStrokeWidth(this.strokeWidth);
        // Maps 0–1 to 0–255, so an alpha of 0.5 gives a paint alpha of 127.
        this.paint.setAlpha((int) (this.alpha * 255.0f));
        // Integer division sets the centre, so an odd width of 161 centres at 80.
        canvas.drawCircle((float) (this.width / 2), (float) (this.height / 2), this.circleRadius, this.paint);
    }

    public final void startAnimation() {
        // The animators are built once, so startRadius and endRadius are captured at the first
        // call. This means the view must be measured first, and later size changes do not alter
        // the animation.
        if (this.radiusAnimator == null) {
            this.radiusAnimator = ValueAnimator.ofFloat(new float[]{this.startRadius, this.endRadius});
            this.radiusAnimator.setDuration(480);
            this.radiusAnimator.setInterpolator(new DecelerateInterpolator());
            this.radiusAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    FocusCircleView.this.circleRadius = ((Float) animation.getAnimatedValue()).floatValue();
                    // Only this listener redraws. The stroke and alpha animators share its
                    // duration and start with it, so their new values are picked up on the same
                    // frames.
                    FocusCircleView.this.invalidate();
                }
            });
            this.strokeWidthAnimator = ValueAnimator.ofFloat(new float[]{6.0f, 3.0f});
            this.strokeWidthAnimator.setDuration(480);
            this.strokeWidthAnimator.setInterpolator(new LinearInterpolator());
            this.strokeWidthAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    FocusCircleView.this.strokeWidth = ((Float) animation.getAnimatedValue()).floatValue();
                }
            });
            // Uses a linear interpolator over 0 to 480 across 480 ms, so the value follows elapsed
            // time. The middle key 120 lies where linear time would put it.
            this.alphaAnimator = ValueAnimator.ofFloat(new float[]{0.0f, 120.0f, 480.0f});
            this.alphaAnimator.setDuration(480);
            this.alphaAnimator.setInterpolator(new LinearInterpolator());
            this.alphaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public final void onAnimationUpdate(ValueAnimator animation) {
                    float animatedFloatValue = ((Float) animation.getAnimatedValue()).floatValue();
                    // fade in over the first 120 units, then fade out over the remaining 360
                    if (animatedFloatValue <= 120.0f) {
                        FocusCircleView.this.alpha = animatedFloatValue / 120.0f;
                    }
                    if (animatedFloatValue > 120.0f) {
                        // For example, a value of 300 gives 1 − 180/360 = 0.5, and the circle
                        // reaches alpha 0 at 480.
                        FocusCircleView.this.alpha = 1.0f - ((animatedFloatValue - 120.0f) / 360.0f);
                    }
                }
            });
        }
        this.radiusAnimator.start();
        this.strokeWidthAnimator.start();
        this.alphaAnimator.start();
    }

    /**
     * end() jumps each animator to its final value and fires its listener. The radius settles at
     * endRadius and alpha at 0, so the circle is left invisible rather than frozen mid-pulse.
     */
    public final void stopAnimation() {
        if (this.radiusAnimator != null) {
            this.radiusAnimator.end();
        }
        if (this.strokeWidthAnimator != null) {
            this.strokeWidthAnimator.end();
        }
        if (this.radiusAnimator != null) {
            this.alphaAnimator.end();
        }
    }
}
