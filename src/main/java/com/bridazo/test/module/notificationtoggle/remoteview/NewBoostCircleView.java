/*
 * Draws a small circular progress ring: a faint full circle with a coloured arc on top that starts
 * at 12 o'clock and grows clockwise with a percentage. setPercent clamps the value, turns it into
 * a sweep angle, picks the arc colour against AlarmStateManager's boost threshold and redraws.
 * onMeasure sizes the bounds that onDraw uses. Colours given to setExcellentColor or
 * setTerribleColor reach the arc only on the next setPercent call.
 */
package com.bridazo.test.module.notificationtoggle.remoteview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.AlarmStateManager;
import com.solvivan.rocket.applock.free.BitmapUtils;
import com.solvivan.rocket.applock.free.NotificationToggle;
import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ThemeAttributes;
import com.tormerio.app.framework.HSApplication;

public class NewBoostCircleView extends View {
    private Paint arcPaint;
    private RectF arcBounds = new RectF();
    private Paint backgroundPaint;
    /**
     * Gap, in pixels, between the view edge and the outer edge of the stroke.
     */
    private float padding;
    /**
     * Default size of 24 dp, used when the parent sets no size constraint.
     */
    private int widthPx;
    private int heightPx;
    private float strokeWidth;

    private int terribleColor;
    private int excellentColor;
    /**
     * Degrees of arc drawn clockwise from the top; at 0 only the background ring shows.
     */
    private float sweepAngle;

    public NewBoostCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NewBoostCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        strokeWidth = getResources().getDimensionPixelSize(R.dimen.ib);
        padding = BitmapUtils.dpToPx(1.3f);
        widthPx = BitmapUtils.dpToPx(24);
        heightPx = BitmapUtils.dpToPx(24);
        sweepAngle = 0;

        arcBounds = new RectF();
        terribleColor = ColorUtils.getColor(HSApplication.xv(), R.color.hy);
        excellentColor = ThemeAttributes.getThemeColor();

        backgroundPaint = new Paint();
        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setAntiAlias(true);

        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(strokeWidth);
        arcPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawArc(arcBounds, 0, 360, false, backgroundPaint);
        // Android measures angles clockwise from 3 o'clock, so -90 starts the arc at 12 o'clock.
        canvas.drawArc(arcBounds, -90, sweepAngle, false, arcPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // getDefaultSize returns the 24 dp default for UNSPECIFIED and the spec's size for AT_MOST
        // or EXACTLY.
        int width = getDefaultSize(widthPx, widthMeasureSpec);
        int height = getDefaultSize(heightPx, heightMeasureSpec);
        float halfStroke = strokeWidth / 2.0f;
        // Strokes are centred on the path, so insetting by padding plus half the stroke keeps the
        // whole stroke inside the view. For example, a 100 px view with 4 px padding and a 6 px
        // stroke gets bounds from 7 to 93.
        arcBounds.set(padding + halfStroke, padding + halfStroke, ((float) width) - padding - halfStroke, ((float) height) - padding - halfStroke);

        setMeasuredDimension(width, height);
    }

    public void setArcBorderColor(int color) {
        arcPaint.setColor(color);
        backgroundPaint.setColor(color);
        // Alpha 26 out of 255 leaves the background ring at about 10% opacity. The arc colour set
        // here is replaced on the next setPercent.
        backgroundPaint.setAlpha(26);
    }

    public void setExcellentColor(int color) {
        excellentColor = color;
    }

    public void setPercent(int percent) {
        if (percent < 0) {
            percent = 0;
        } else if (percent > 100) {
            percent = 100;
        }

        // For example, 25 gives 90 degrees, a quarter ring ending at 3 o'clock; 150 is first
        // clamped to 100 and draws the full circle.
        sweepAngle = (percent / 100.0f) * 360.0f;
        NotificationToggle.getInstance();
        // Values above the threshold use terribleColor; values equal to it or lower use
        // excellentColor.
        if (percent > AlarmStateManager.boostAlarmThreshold()) {
            arcPaint.setColor(terribleColor);
        } else {
            arcPaint.setColor(excellentColor);
        }

        invalidate();
    }

    public void setTerribleColor(int color) {
        terribleColor = color;
    }
}
