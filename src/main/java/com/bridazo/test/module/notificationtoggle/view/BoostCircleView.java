/*
 * Draws a circular gauge for a percentage: a full ring as the track, a stroked arc that starts at
 * the top and runs clockwise, and a translucent pie wedge under that arc. The size is measured in
 * onMeasure, where arcBounds is also computed; setPercent then turns a percentage into the sweep
 * angle and picks a colour for the arc and wedge by comparing it with the boost alarm threshold.
 * The three colour setters only store values, so a new colour shows up on the next setPercent
 * call.
 */
package com.bridazo.test.module.notificationtoggle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.AlarmStateManager;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.NotificationToggle;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ThemeAttributes;
import com.tormerio.app.framework.HSApplication;

public class BoostCircleView extends View {

    private Paint trackPaint;
    private Paint positivePaint;
    private Paint fillPaint;
    private float sweepAngle;
    private RectF arcBounds = new RectF();

    private int terribleColor;
    private int normalColor;
    private int excellentColor;

    private int width, height;

    private float strokeWidth;
    private int inset;

    public BoostCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public BoostCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.ib);
        // The inset is one tenth of the same dimension used as the default width, rounded to whole
        // pixels.
        inset = Math.round(getResources().getDimension(R.dimen.ic) * 0.1f);

        width = context.getResources().getDimensionPixelSize(R.dimen.ic);
        height = context.getResources().getDimensionPixelSize(R.dimen.ie);

        sweepAngle = 0;

        arcBounds = new RectF();

        terribleColor = ColorUtils.getColor(HSApplication.xv(), R.color.hy);
        normalColor = ColorUtils.getColor(HSApplication.xv(), R.color.hz);

        excellentColor = ThemeAttributes.getThemeColor();

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setColor(0xff687074);
        trackPaint.setAntiAlias(true);

        positivePaint = new Paint();
        positivePaint.setStyle(Paint.Style.STROKE);
        positivePaint.setStrokeWidth(strokeWidth);
        positivePaint.setColor(0xff733c3c);
        positivePaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(0);
        fillPaint.setColor(0xff733c3c);
        // The wedge is painted at low alpha so the ring and arc drawn after it stay visible.
        fillPaint.setAlpha(0x33);
        fillPaint.setAntiAlias(true);
    }

    public int getPositiveColor() {
        return positivePaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.drawArc(arcBounds, -90, sweepAngle, true, fillPaint);
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        canvas.drawArc(arcBounds, -90, sweepAngle, false, positivePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // getDefaultSize uses the parent's size for EXACTLY and AT_MOST specs, and falls back to
        // the dimension resource only when the spec is UNSPECIFIED.
        int measuredWidth = getDefaultSize(width, widthMeasureSpec);
        int measuredHeight = getDefaultSize(height, heightMeasureSpec);

        // The bounds are pulled in by the inset plus half the stroke so the stroke stays inside
        // the view; with an inset of 5 and a stroke of 8, the left edge is at 9.
        float strokeOffset = strokeWidth / 2f;
        arcBounds.set(inset + strokeOffset, inset + strokeOffset, measuredWidth - inset - strokeOffset, measuredHeight - inset - strokeOffset);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    public void setExcellentColor(int excellentColor) {
        this.excellentColor = excellentColor;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    /**
     * Values outside 0..100 are clamped before conversion; for example, 25 becomes a sweep of 0.25
     * * 360 = 90 degrees.
     */
    public void setPercent(int percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }

        sweepAngle = percent / 100f * 360f;

        NotificationToggle.getInstance();

        // Only values strictly above the threshold get terribleColor; a value equal to it gets
        // excellentColor.
        if (percent > AlarmStateManager.boostAlarmThreshold()) {
            positivePaint.setColor(terribleColor);
            fillPaint.setColor(terribleColor);
        } else {
            positivePaint.setColor(excellentColor);
            fillPaint.setColor(excellentColor);
        }


        trackPaint.setColor(0xff687074);

        // Paint.setColor replaces the alpha with the colour's own, so the translucency has to be
        // set again after each colour change. The track is opaque until the first setPercent call.
        fillPaint.setAlpha(0x33);
        trackPaint.setAlpha(0x33);

        invalidate();
    }


    public void setTerribleColor(int terribleColor) {
        this.terribleColor = terribleColor;
    }
}
