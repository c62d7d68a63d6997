/*
 * A RelativeLayout that paints its own background, either as a plain or rounded fill or as a
 * circular ripple centred on the middle of its right edge. setStyle sets the static look and
 * cancels any ripple. startRipple creates a 420 ms animator that drives rippleRadius between 0 and
 * maxRadius, and onDraw picks the shape by whether an animator exists. The animator is kept after
 * it ends, so the last ripple frame stays drawn until setStyle or detaching clears it. bounds and
 * maxRadius come from onSizeChanged.
 */
package com.bridazo.test.main.applock;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.solvivan.rocket.applock.free.InterpolatorFactory;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;

public class WaterRippleRelativeLayout extends RelativeLayout{

    private boolean isRounded;

    /**
     * A 6dp corner radius in pixels, computed once when the class loads.
     */
    private static final int cornerRadius = ScreenUtils.dpToPx(6);

    private float rippleRadius;

    private Paint paint;

    private ValueAnimator rippleAnimator;
    private int maxRadius;
    private RectF bounds;


    public WaterRippleRelativeLayout(Context context) {
        super(context);
        init();
    }

    public WaterRippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public WaterRippleRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init(){
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        bounds = new RectF();
    }

    /**
     * cancel() still delivers onAnimationEnd, so rippleRadius reaches its end value before the
     * listeners are dropped; nulling the field lets the next startRipple build a new animator and
     * makes onDraw fall back to the static shape.
     */
    private void cancelAnimation(){
        if(rippleAnimator != null){
            rippleAnimator.cancel();
            rippleAnimator.removeAllListeners();
            rippleAnimator.removeAllUpdateListeners();
            rippleAnimator = null;
        }
    }

    /**
     * The colour set here is replaced by the ripple colour when a later ripple starts.
     */
    public final void setStyle(boolean round, @ColorInt int bgColor){
        cancelAnimation();
        isRounded = round;
        paint.setColor(bgColor);
        invalidate();
    }

    private boolean rippleFinished;

    /**
     * Does nothing if an animator already exists, even a finished one, until setStyle or detaching
     * clears it; isRounded is updated either way.
     */
    public final void startRipple(final boolean shrink, final boolean rounded) {
        isRounded = rounded;
        if (rippleAnimator == null) {
            rippleAnimator = ValueAnimator.ofFloat(0, 1);
            rippleAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(final Animator animation) {
                    super.onAnimationEnd(animation);
                    // shrink and rounded are captured when the animator is built, so they stay
                    // fixed for that animator's whole life.
                    if(shrink) {
                        rippleRadius = 0;
                    } else {
                        rippleRadius = maxRadius;
                    }
                }

                @Override
                public void onAnimationStart(final Animator animation) {
                    super.onAnimationStart(animation);
                    paint.setColor(getResources().getColor(R.color.ft));
                    rippleFinished = false;
                }
            });
            rippleAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(final ValueAnimator animation) {
                    float fraction = animation.getAnimatedFraction();
                    if(shrink){
                        rippleRadius = maxRadius * (1 - fraction);
                    } else {
                        if(rounded) {
                            // Near the end, switch to the rounded rectangle
                            if(fraction > 0.9f){
                                rippleFinished = true;
                            } else {
                                rippleRadius = maxRadius * fraction;
                            }
                        } else {
                            rippleRadius = maxRadius * fraction;
                        }
                    }
                    invalidate();
                }
            });
            if(shrink) {
                rippleAnimator.setInterpolator(InterpolatorFactory.create(0.61f, 0.0f, 1f, 1f));
            } else {
                rippleAnimator.setInterpolator(InterpolatorFactory.create(0.4f, 0.0f, 0.2f, 1f));

            }
            rippleAnimator.setDuration(420);
            rippleAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(rippleAnimator != null){
            if(isRounded){
                if(rippleFinished){
                    canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
                } else {
                    // The centre is the middle of the right edge (x = getWidth()), so the circle
                    // spreads leftward across the view.
                    canvas.drawCircle(getWidth(), getHeight() / 2, rippleRadius, paint);
                }
            } else {
                canvas.drawCircle(getWidth(), getHeight() / 2, rippleRadius, paint);
            }
        } else {
            if(isRounded){
                canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            } else {
                canvas.drawRect(bounds, paint);
            }
        }
    }

    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        // Measured from the right edge, a radius of w plus 20dp passes the left edge; for example,
        // w = 300 at 2x density gives 340, and halfway through growing the radius is 170.
        maxRadius = ScreenUtils.dpToPx(20) + w;
        bounds.set(0,0, w, h);
    }

}
