/*
 * Draws four concentric circles at the view's centre, from back to front: a stroked ring, a
 * translucent outer halo, a faint shadow band and the inner disc. All radii come from the view
 * height in onSizeChanged. The gradients, which fade white downward, are set up at the same time.
 * One white gradient is shared by the inner, outer and ring paints, so all three fade at the same
 * heights.
 */
package com.bridazo.test.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;
import com.solvivan.rocket.applock.free.ScreenUtils;

public class CircleRippleView extends View {
    private Paint innerPaint;
    private int strokeAlpha;
    private float strokeRingRadius;
    private Paint strokePaint;
    private Paint shadowPaint;
    private float strokeWidth;
    private float innerRadius;
    private float outerRadius;
    private float defaultRadius;
    private float middleRadius;
    private Paint outerPaint;
    private Handler handler = new Handler();

    public CircleRippleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.initPaints();
    }

    public CircleRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initPaints();
    }

    private void initPaints() {
        innerPaint = new Paint();
        innerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        innerPaint.setAntiAlias(true);
        outerPaint = new Paint();
        outerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        outerPaint.setColor(ColorUtils.getColor(this.getContext(), R.color.jh));
        outerPaint.setAntiAlias(true);
        // Set after setColor, because setColor replaces the alpha with the colour's own.
        outerPaint.setAlpha(100);
        strokePaint = new Paint();
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        shadowPaint = new Paint();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        strokePaint.setAlpha(strokeAlpha);
        strokePaint.setStrokeWidth(strokeWidth);
        // Drawn back to front, so each later, smaller circle covers the middle of the one before.
        canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), this.strokeRingRadius, strokePaint);
        canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), this.outerRadius, outerPaint);
        canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), this.middleRadius, shadowPaint);
        canvas.drawCircle((float) (getWidth() / 2), (float) (getHeight() / 2), this.innerRadius, innerPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        // The inner disc spans 58.6% of the height. For example, a height of 500 gives innerRadius
        // 146.5. The outer halo adds 24 dp and the shadow band adds 3 dp.
        innerRadius = ((float) this.getHeight()) * 0.586F / 2.0F;
        outerRadius = innerRadius + (float) ScreenUtils.dpToPx(24);
        // Keeps the outer radius as first computed from the size.
        defaultRadius = this.outerRadius;
        middleRadius = innerRadius + (float) ScreenUtils.dpToPx(3);
        // Fades from transparent at the top to black at the bottom. With alpha 15, this gives a
        // faint shadow that darkens toward the bottom of the band around the inner disc.
        LinearGradient shader = new LinearGradient(0.0F, 0.0F, 0.0F, (float) this.getHeight(), new int[]{0, Color.BLACK}, null, Shader.TileMode.CLAMP);
        shadowPaint.setShader(shader);
        shadowPaint.setAlpha(15);
        // Solid white down to mid-height, then fading to a translucent white at the bottom edge.
        int[] colors = new int[]{Color.WHITE, Color.WHITE, Color.parseColor("#45ffffff")};
        float[] positions = new float[]{0.0F, 0.5F, 1.0F};
        LinearGradient gradient = new LinearGradient(0.0F, 0.0F, 0.0F, (float) this.getHeight(), colors, positions, Shader.TileMode.CLAMP);
        innerPaint.setShader(gradient);
        outerPaint.setShader(gradient);
        strokePaint.setShader(gradient);
    }
}
