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
import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.setting.SettingProvider;

public class CircleView extends View {

    private Paint trackPaint;
    private Paint positivePaint;
    private float sweepAngle;
    private RectF arcBounds = new RectF();

    private int width, height;

    private float strokeWidth;
    private int inset;

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context);
    }

    public CircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize(context);
    }

    private void initialize(Context context) {
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.ib);
        // The inset is one tenth of the default side length, which is used for both width and
        // height, so the default shape is square.
        inset = Math.round(getResources().getDimension(R.dimen.ia) * 0.1f);

        width = context.getResources().getDimensionPixelSize(R.dimen.ia);
        height = context.getResources().getDimensionPixelSize(R.dimen.ia);

        sweepAngle = 0;

        arcBounds = new RectF();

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
    }

    public int getPositiveColor() {
        return positivePaint.getColor();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The track ring is drawn first so the progress arc covers it. Angle -90 is the twelve
        // o'clock position.
        canvas.drawArc(arcBounds, 0, 360, false, trackPaint);
        canvas.drawArc(arcBounds, -90, sweepAngle, false, positivePaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The dimension resource matters only for UNSPECIFIED specs; otherwise the parent's size
        // is used.
        int measuredWidth = getDefaultSize(width, widthMeasureSpec);
        int measuredHeight = getDefaultSize(height, heightMeasureSpec);

        // Half the stroke width is added to the inset so the stroke is not clipped at the view's
        // edges.
        float strokeOffset = strokeWidth / 2f;
        arcBounds.set(inset + strokeOffset, inset + strokeOffset, measuredWidth - inset - strokeOffset, measuredHeight - inset - strokeOffset);

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    /**
     * The input is clamped to 0..100, so 150 draws a full ring and -5 draws nothing. The colour
     * switches only when the value is strictly above the boost threshold.
     */
    public void setBoostPercent(int percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }

        sweepAngle = percent / 100f * 360f;

        NotificationToggle.getInstance();

        if (percent > AlarmStateManager.boostAlarmThreshold()) {
            int terribleColor = ColorUtils.getColor(HSApplication.xv(), R.color.hy);
            positivePaint.setColor(terribleColor);
        } else {
            int normalColor = ColorUtils.getColor(HSApplication.xv(), R.color.hm);
            positivePaint.setColor(normalColor);
        }

        // setColor is not called on the track here, so the translucency set earlier persists;
        // until the first call the track stays opaque.
        trackPaint.setAlpha(0x33);

        invalidate();
    }

    /**
     * This is not proportional: a size above junkAlarmSize fills the whole ring, and any other
     * size, including zero, gives 0.45 * 360 = 162 degrees.
     */
    public void setCleanPercent(long junkSize) {
        NotificationToggle.getInstance();

        if (junkSize > AlarmStateManager.junkAlarmSize()) {
            sweepAngle = 360f;
            int terribleColor = ColorUtils.getColor(HSApplication.xv(), R.color.hy);
            positivePaint.setColor(terribleColor);
        } else {
            sweepAngle = 360f * 0.45f;
            int normalColor = ColorUtils.getColor(HSApplication.xv(), R.color.hm);
            positivePaint.setColor(normalColor);
        }

        invalidate();
    }

    /**
     * The input is not clamped. At 40 in Celsius the sweep is 180 degrees, and values at or above
     * the full-scale point draw a complete oval, since drawArc treats sweeps of 360 or more as
     * full. Negative values give a negative sweep.
     */
    public void setCpuTemperaturePercent(int cpuTemperature) {
        // full circle at 80 degrees Celsius, i.e. 176 degrees Fahrenheit
        sweepAngle = SettingProvider.isCelsius(HSApplication.xv()) ? cpuTemperature / 80f * 360f :
                cpuTemperature / 176f * 360f;

        NotificationToggle.getInstance();
        if (cpuTemperature > AlarmStateManager.cpuAlarmThreshold()) {
            int terribleColor = ColorUtils.getColor(HSApplication.xv(), R.color.hy);
            positivePaint.setColor(terribleColor);
        } else {
            int normalColor = ColorUtils.getColor(HSApplication.xv(), R.color.hm);
            positivePaint.setColor(normalColor);
        }

        trackPaint.setAlpha(0x33);

        invalidate();
    }
}
