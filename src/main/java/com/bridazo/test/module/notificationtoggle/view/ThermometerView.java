/*
 * Draws a thermometer from two SVG path strings in a 100 x 100 coordinate box: an outline and a
 * filled bulb, plus a rectangular liquid column whose height follows a 0..1 level. The parsed
 * paths are static and shared by all instances. Each instance keeps its own copies and rescales
 * them to the view's size in onSizeChanged, and updateLiquidPath rebuilds the column in box
 * coordinates before applying the same scale.
 */
package com.bridazo.test.module.notificationtoggle.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.SvgPathParser;
import com.tormerio.app.framework.HSApplication;

public class ThermometerView extends View {

    private static Path outlinePath;
    private static Path bulbPath;

    private Path liquidPath;

    private Path scaledOutline;
    private Path scaledBulb;

    private Paint liquidPaint;
    private Paint outlinePaint;
    private Matrix scaleMatrix = new Matrix();

    /**
     * The level is a fraction of the column's height; 0.8 is shown until something changes it.
     */
    private float level = 0.8f;

    // SVG paths drawn in a 100 x 100 box
    static {
        new SvgPathParser();
        SvgPathParser.ParsedPath parsedPath = SvgPathParser.parse("", -1,
                "M63.4,50.1 L63.4,32.9 C63.4,25.5,57.4,19.5,50,19.5 S36.6,25.5,36.6,32.9L36.6,50.1 C29.1,57.5,29.1,69.5,36.6,76.9 C40.4,80.6,45.2,82.5,50.1,82.5C54.9,82.5,59.7,80.7,63.4,76.9 C70.8,69.4,70.9,57.5,63.4,50.1 Z M60.6,74.2C57.8,77,54.1,78.6,50.1,78.6 S42.3,77,39.4,74.2 C36.5,71.4,35,67.6,35,63.6S36.6,55.9,39.4,53 L40.6,51.8 L40.6,50.1 L40.6,32.9 C40.6,27.7,44.8,23.5,50,23.5S59.4,27.7,59.4,32.9 L59.4,50.1 L59.4,51.8 L60.6,53 C63.4,55.8,65,59.5,65,63.5S63.4,71.3,60.6,74.2 Z");
        parsedPath.build();
        outlinePath = parsedPath.path;

        parsedPath = SvgPathParser.parse("", -1, "M45.4,53.4C39.9,56,37.5,62.4,39.9,68.1C42.5,73.6,48.9,76,54.6,73.6C60.1,71,62.5,64.6,60.1,58.9C59,56.3,57,54.5,54.6,53.4 Z");
        parsedPath.build();
        bulbPath = parsedPath.path;
    }

    public ThermometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public ThermometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setStyle(Paint.Style.FILL);
        outlinePaint.setColor(0xff687074);

        liquidPaint = new Paint();
        liquidPaint.setAntiAlias(true);
        liquidPaint.setStyle(Paint.Style.FILL);
        liquidPaint.setColor(ColorUtils.getColor(HSApplication.xv(), R.color.hz));

        // Until onSizeChanged runs, these copies are unscaled and drawn in the 100-unit box
        // coordinates.
        scaledOutline = new Path();
        scaledOutline.addPath(outlinePath);

        scaledBulb = new Path();
        scaledBulb.addPath(bulbPath);

        liquidPath = new Path();

        updateLiquidPath();
    }

    /**
     * The column spans x 45.4..54.6 with its bottom at 54.4, which lies inside the bulb so the two
     * join. Its top moves from 32.9 at level 1 down to 54.6 at level 0; at level 0.8 the top is
     * 32.9 + 21.7 * 0.2 ≈ 37.24.
     */
    private void updateLiquidPath() {
        final float left = 45.4f;
        final float bottom = 54.4f;
        final float right = 54.6f;
        final float top = 32.9f + (21.699997f * (1 - level));

        // Resetting throws away the previous scale, so the rectangle is always built in box units
        // and then scaled exactly once.
        liquidPath.reset();
        liquidPath.moveTo(right, bottom);
        liquidPath.lineTo(right, top);
        liquidPath.lineTo(left, top);
        liquidPath.lineTo(left, bottom);
        liquidPath.close();

        liquidPath.transform(scaleMatrix);
    }

    /**
     * Clamped to 0..100 and mapped linearly onto the level, so 50 fills half the column.
     */
    private void setCelsiusValue(int value) {
        if (value < 0) {
            value = 0;
        } else if (value > 100) {
            value = 100;
        }

        level = value / 100f;

        updateLiquidPath();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The liquid is painted after the outline, so it sits on top where they overlap.
        canvas.drawPath(scaledOutline, outlinePaint);
        canvas.drawPath(scaledBulb, liquidPaint);
        canvas.drawPath(liquidPath, liquidPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The x and y scales are independent, so a non-square view stretches the drawing.
        scaleMatrix.setScale(w / 100f, h / 100f);

        scaledOutline.reset();
        scaledOutline.addPath(outlinePath);
        scaledOutline.transform(scaleMatrix);

        scaledBulb.reset();
        scaledBulb.addPath(bulbPath);
        scaledBulb.transform(scaleMatrix);

        updateLiquidPath();
    }
}
