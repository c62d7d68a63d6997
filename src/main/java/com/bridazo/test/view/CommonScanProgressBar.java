/*
 * Draws a horizontal rounded bar whose length is the progress percentage of the view width. The
 * bar's height leaves 2 dp at the bottom, and a soft drop shadow is drawn under it.
 * setCurrentProgress clamps the value and redraws. onDraw recomputes the bar's right edge on each
 * frame from the stored progress.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.R;

public class CommonScanProgressBar extends View {
    private float progress;
    private float cornerRadius;
    private Paint barPaint;
    private RectF barRect = new RectF();

    public CommonScanProgressBar(Context context) {
        super(context);
        initPaint();
    }

    public CommonScanProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CommonScanProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        // software layer so the shadow layer is drawn
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        barPaint = new Paint();
        barPaint.setStyle(Paint.Style.FILL);
        barPaint.setStrokeCap(Paint.Cap.ROUND);
        barPaint.setAntiAlias(true);
        barPaint.setColor(getResources().getColor(R.color.fs));
        barPaint.setStrokeWidth(1.0f);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // For example, a width of 300 with progress 40 gives a right edge of 120.
        barRect.right = (getWidth() * progress / 100.0f);
        canvas.drawRoundRect(barRect, cornerRadius, cornerRadius, barPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w > 0 && h > 0) {
            float density = getResources().getDisplayMetrics().density;
            // Half the bar height, so the ends are fully round. For example, h = 20 at density 2
            // gives a 16 px bar with radius 8.
            cornerRadius = (h - 2.0f * density) / 2.0f;
            barRect.set(0.0f, 0.0f, (getWidth() * progress / 100.0f), (h - 2.0f * density));
            // Blur 12, offset 2 dp right and down, in black with 0x1F alpha.
            barPaint.setShadowLayer(12.0f, 2.0f * density, 2.0f * density, 0x1F000000);
        }
    }

    public void setCurrentProgress(float currentProgress) {
        // Clamps to 0–100, so 150 becomes 100 and −5 becomes 0. NaN fails both tests and is stored
        // unchanged.
        if (currentProgress < 0) {
            progress = 0;
        } else if (currentProgress > 100) {
            progress = 100;
        } else {
            progress = currentProgress;
        }
        invalidate();
    }
}
