/*
 * Draws a two-stroke check mark whose drawn length follows a progress value from 0 to 1. The first
 * 0.3636 of the range grows the short stroke down and to the right, and the rest grows the long
 * stroke up and to the right from that corner. Each setProgress call rebuilds the path from the
 * current view size and invalidates, and onDraw strokes that path.
 */
package com.bridazo.test.module.fastboost;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class CheckMarkAnimationView extends View {
    private Paint paint;
    private Path path;
    private float progress;
    private float partialProgress;

    public CheckMarkAnimationView(Context context) {
        super(context);
        paint = new Paint();
        path = new Path();
        progress = 0;
        partialProgress = 0;
        initPaint();
    }

    public CheckMarkAnimationView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        paint = new Paint();
        path = new Path();
        progress = 0;
        partialProgress = 0;
        initPaint();
    }

    public CheckMarkAnimationView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        paint = new Paint();
        path = new Path();
        progress = 0;
        partialProgress = 0;
        initPaint();
    }

    private void initPaint() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(true);
        // The stroke is 3 dp converted to pixels, for example 9 px at density 3.0.
        paint.setStrokeWidth(3.0F * getResources().getDisplayMetrics().density);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawPath(path, paint);
    }

    /**
     * Takes effect on the next redraw, because nothing is invalidated here.
     */
    public void setPaintColor(int color) {
        paint.setColor(color);
    }

    public void setProgress(float value) {
        progress = value;
        path.reset();
        // Points are fractions of the current width and height, so a call made before layout, when
        // both are 0, collapses the whole path onto the origin.
        path.moveTo(0.2769231f * ((float) getWidth()), 0.5153846f * ((float) getHeight()));
        // The first part of the progress draws the short stroke, the rest the long one
        if (progress > 0.36363637f) {
            // Maps progress above the threshold onto 0..1 of the long stroke. For example,
            // progress 0.5 gives (0.5 - 0.3636) / 0.6364 ≈ 0.214, so on a 100 by 100 view the tip
            // sits near (48, 60).
            partialProgress = (progress - 0.36363637f) / 0.6363636f;
            path.lineTo(0.41538462f * ((float) getWidth()), 0.6615385f * ((float) getHeight()));
            path.lineTo((0.41538462f + (partialProgress * 0.29999998f)) * ((float) getWidth()), (0.6615385f + (partialProgress * -0.26923078f)) * ((float) getHeight()));
        } else {
            // At progress 0.3636 the short stroke ends at (0.4154, 0.6615), which is exactly where
            // the long stroke starts, so the two branches join without a jump.
            partialProgress = progress / 0.36363637f;
            path.lineTo((0.2769231f + (partialProgress * 0.13846153f)) * ((float) getWidth()), (0.5153846f + (partialProgress * 0.14615387f)) * ((float) getHeight()));
        }
        invalidate();
    }
}
