/*
 * Draws, on top of the text view's own drawing, a separate centered label in bold 14 sp, choosing
 * one of three modes at each draw. When flashBackground is set only a rounded background is drawn,
 * and when flashText is set the background and the label; that draw clears the flag, so either
 * mode lasts one frame. Otherwise, while rippleSet is running, a circle of rippleRadius clipped to
 * the rounded bounds goes under the label. Size changes update the bounds, clip path and baseline
 * that onDraw reads.
 */
package com.bridazo.test.module.appprotect.guide.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;

/**
 * TextView that can show water ripple behind it
 */
public class WaterRippleTextView extends AppCompatTextView {

    private float rippleRadius;
    private Paint ripplePaint, textPaint, backgroundPaint;
    /**
     * Set from attribute index 0; init turns null into an empty string so drawText always has a
     * value.
     */
    private String text;
    private ValueAnimator rippleAnimator;
    private ObjectAnimator scaleAnimator;
    private int baselineY, textX;
    private Paint.FontMetrics fontMetrics;
    private RectF bounds;
    private boolean flashText;
    private AnimatorSet rippleSet;
    private static final float cornerRadius = ScreenUtils.dpToPx(4);
    /**
     * Eight values, an x and a y radius for each of the four corners, all 4 dp.
     */
    private static final float[] cornerRadii = new float[]{cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius, cornerRadius};
    private Path clipPath = new Path();
    private boolean flashBackground;
    private int viewWidth;
    private int viewHeight;

    public WaterRippleTextView(Context context) {
        super(context);
        init();
    }

    public WaterRippleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaterRippleTextView);
        try {
            text = ta.getString(0);
        } finally {
            ta.recycle();
        }
        init();
    }

    public WaterRippleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.WaterRippleTextView);
        try {
            text = ta.getString(0);
        } finally {
            ta.recycle();
        }
        init();
    }

    private void init() {
        if (text == null) {
            text = "";
        }
        rippleRadius = 0;
        ripplePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ripplePaint.setAntiAlias(true);

        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(ScreenUtils.spToPx(14f));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
        // The color is read once here, so later text color changes do not reach the label.
        textPaint.setColor(getCurrentTextColor());

        backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        backgroundPaint.setAntiAlias(true);
        backgroundPaint.setColor(getResources().getColor(R.color.hp));

        // Read after the size and typeface are set, so the metrics match the label; onSizeChanged
        // derives the baseline from them.
        fontMetrics = textPaint.getFontMetrics();
        bounds = new RectF(0, 0, 0, 0);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rippleAnimator != null) {
            // Listeners are removed before cancel so no end callbacks run during teardown.
            rippleAnimator.removeAllListeners();
            rippleAnimator.cancel();
            rippleAnimator = null;
        }

        if (scaleAnimator != null) {
            scaleAnimator.removeAllListeners();
            scaleAnimator.cancel();
            scaleAnimator = null;
        }

        if (rippleSet != null) {
            rippleSet.cancel();
            rippleSet = null;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (flashBackground) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
            flashBackground = false;
        } else if (flashText) {
            canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, backgroundPaint);
            canvas.drawText(text, viewWidth / 2, baselineY, textPaint);
            flashText = false;
        } else {
            if (rippleSet != null && rippleSet.isRunning()) {
                // The clip keeps the circle inside the rounded bounds and lasts for the rest of
                // this draw, so the label drawn next is clipped too.
                canvas.clipPath(clipPath);
                canvas.drawCircle(viewWidth / 2, viewHeight / 2, rippleRadius, ripplePaint);
            }
            canvas.drawText(text, viewWidth / 2, baselineY, textPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;
        textX = w / 2 + ScreenUtils.dpToPx(10);
        bounds.set(0, 0, w, h);
        clipPath.reset();
        // The reset comes first because addRoundRect appends; without it each size change would
        // add another rectangle to the clip.
        clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
        // Subtracting the midpoint of top and bottom centers the text box vertically. With h 40,
        // top -15 and bottom 4 this gives 20 + 7.5 - 2 = 25.5, cast to 25.
        baselineY = (int) ((h / 2) - fontMetrics.top / 2 - fontMetrics.bottom / 2);
    }
}
