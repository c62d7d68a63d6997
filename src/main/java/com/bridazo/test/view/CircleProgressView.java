/*
 * Draws a grey filled disc with a coloured ring arc on top that grows from the 12 o'clock position
 * as progress rises. The circle's bounds are recomputed whenever the view's size changes.
 * setProgress turns a fraction into a sweep angle and redraws.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;

public class CircleProgressView extends View {
    private Paint fillPaint;
    private RectF arcBounds = new RectF();
    private Paint strokePaint;
    private float strokeWidth;
    private int padding;
    private float sweepAngle;

    public CircleProgressView(Context context) {
        super(context);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public CircleProgressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 1.2f * density;
        padding = (int) (4.0f * density);
        sweepAngle = 0.0f;
        arcBounds = new RectF();
        // 内部填充画笔
        fillPaint = new Paint();
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setStrokeWidth(strokeWidth);
        fillPaint.setColor(0xFFD0D0D0);
        fillPaint.setAntiAlias(true);
        // 外圈画笔
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(3.0f * density);
        strokePaint.setColor(ColorUtils.getColor(context, R.color.a0));
        strokePaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // useCenter true with 360° gives a filled disc instead of a ring.
        canvas.drawArc(arcBounds, 0, 360.0f, true, fillPaint);
        canvas.drawArc(arcBounds, -90.0f, sweepAngle, false, strokePaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        float truncation = strokeWidth / 2.0f;
        // Insets by the padding plus half of strokeWidth. For example, at density 2 the inset is 8
        // + 1.2 = 9.2 px on each side.
        arcBounds.set((float) padding + truncation, (float) padding + truncation,
                (float) (w - padding) - truncation, (float) (h - padding) - truncation);
    }

    public void setProgress(float progress) {
        // The negative sign makes the arc run counterclockwise from the top. For example, progress
        // 0.25 gives −90°, a quarter circle. Values are not clamped, so progress 1 or more draws a
        // full ring.
        sweepAngle = (-progress) * 360.0f;
        invalidate();
    }
}
