/*
 * Draws a snowflake with up to five thin arcs sweeping around it, driven by a progress value
 * between 0 and 1. onSizeChanged sets the arc stroke from the smaller side and renders the tinted
 * vector snowflake once into a bitmap the size of the view. onDraw then draws each arc whose
 * progress window contains the current value. After that it draws the cached bitmap through a
 * matrix built from the rotation and scale fields about the view center.
 */
package com.bridazo.test.module.cpucooler.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ThemeAttributes;

/**
 * Container of Snow Animation.
 */
public class CpuSnowView extends View {

    /**
     * Arc j shows for progress in (offset, offset + 0.13], so the windows run from 0.30 to 0.55
     * and overlap. At 0.425 all five arcs show, while at 0.30 or below, or above 0.55, none do.
     */
    private static final float[] stepOffsets = {0.30f, 0.33f, 0.36f, 0.39f, 0.42f};
    private static final float[] startAngles = {-180, -120, -60, 0, 60};
    /**
     * The middle arc is the most opaque and the outer ones the faintest, which gives a symmetric
     * fade across the five.
     */
    private static final int[] alphaLevels = {0x3c, 0x78, 0xB4, 0x78, 0x3c};

    private static final float[] angleStops = {0f, 1f, 0.66f};
    private static final float[] fadeStops = {0f, 0.3f, 0.5f};

    private float progress;
    private float rotation;
    private float scale;

    private Paint bitmapPaint;
    private Paint arcPaint;
    private Matrix matrix = new Matrix();
    private RectF arcRect = new RectF();
    private float viewWidth;
    private float viewHeight;
    private float diameter;
    private Bitmap snowBitmap;
    private int strokeWidth;

    public CpuSnowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CpuSnowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        arcPaint = new Paint();
        arcPaint.setColor(ThemeAttributes.resolveThemeAttribute(getContext(), R.attr.kr));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setAntiAlias(true);
        scale = 1f;
    }

    /**
     * Sets the animation progress, 0 to 1, that picks which arcs show; 0 shows none.
     */
    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each of the five arcs is visible during its own progress window of width 0.13
        for (int j = 0; j < 5; j++) {
            if (stepOffsets[j] < progress && progress <= stepOffsets[j] + 0.13f) {
                // With progress 0.365, arc 0 gets stepProgress 0.5, so its start is -180 + 60 =
                // -120 degrees. Its sweep peaks at 30 degrees, and the sweep shrinks to 0 at both
                // ends of the window.
                float stepProgress = (progress - stepOffsets[j]) / 0.13f;
                float startAngle = startAngles[j] + 120f * stepProgress;
                float sweepAngle = 60f * (0.5f - Math.abs(stepProgress - 0.5f));
                arcPaint.setAlpha(alphaLevels[j]);
                // Inset by the stroke width so the thick stroke is not clipped. The square runs
                // from the top-left corner, so it is centered only when width equals height.
                arcRect.set(strokeWidth, strokeWidth, diameter - strokeWidth, diameter - strokeWidth);
                canvas.drawArc(arcRect, startAngle, sweepAngle, false, arcPaint);
            }
        }

        matrix.reset();
        // Rotation and then scale both pivot on the view center, so the bitmap turns and grows in
        // place.
        matrix.setRotate(rotation, viewWidth / 2, viewHeight / 2);
        matrix.postScale(scale, scale, viewWidth / 2, viewHeight / 2);

        // Null after a zero-sized layout, when nothing is drawn.
        if (snowBitmap != null) {
            canvas.drawBitmap(snowBitmap, matrix, bitmapPaint);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = getMeasuredWidth();
        viewHeight = getMeasuredHeight();
        diameter = Math.min(viewWidth, viewHeight);
        // The stroke is 2% of the smaller side, so 300 px gives 6 px.
        strokeWidth = Math.round(diameter * 0.02f);
        arcPaint.setStrokeWidth(strokeWidth);
        // Bitmap.createBitmap rejects zero sizes, so an empty view keeps no bitmap.
        if (viewHeight <= 0f || viewWidth <= 0f) {
            snowBitmap = null;
        } else {
            VectorDrawableCompat snowDrawable = VectorDrawableCompat.create(getResources(), R.drawable.pa, null);
            snowDrawable.setTint(ThemeAttributes.resolveThemeAttribute(getContext(), R.attr.kr));
            snowBitmap = Bitmap.createBitmap((int) viewWidth, (int) viewHeight, Bitmap.Config.ARGB_8888);
            Canvas snowBitmapCanvas = new Canvas(snowBitmap);
            // The snowflake fills a centered square 80% of the smaller side. For 400x300 that is
            // 240 px, with bounds (80, 30, 320, 270).
            snowDrawable.setBounds(
                    (int) ((viewWidth - diameter * 0.8f) / 2), (int) ((viewHeight - diameter * 0.8f) / 2),
                    (int) ((viewWidth + diameter * 0.8f) / 2), (int) ((viewHeight + diameter * 0.8f) / 2));
            snowDrawable.draw(snowBitmapCanvas);
        }
    }
}
