/*
 * Covers itself with a translucent black layer and clears a circle at its centre, so whatever lies
 * below shows through. It draws only while the enabled flag is set, using the size and radius
 * fields.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

public class CutToView extends View {
    private Paint clearPaint;
    private boolean enabled;
    private int width;
    private int height;
    private float radius;
    private float baseRadius;
    private float maxRadius;

    public CutToView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    public CutToView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    private void initPaint() {
        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        // CLEAR erases the pixels where the circle falls instead of painting over them.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (enabled) {
            // Dim the whole view and punch a transparent circle out of the centre
            int save = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
            canvas.drawColor(0xdf000000);
            // Integer division: a width of 101 puts the centre at 50.
            canvas.drawCircle(width / 2, height / 2, radius, clearPaint);
            canvas.restoreToCount(save);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // Half the shorter side. maxRadius halves the longer side in integer maths before scaling,
        // so a 400 by 601 view gives 200 here and 300 * 1.3 = 390 below.
        baseRadius = Math.min(w, h) / 2;
        maxRadius = Math.max(w, h) / 2 * 1.3f;
    }

}
