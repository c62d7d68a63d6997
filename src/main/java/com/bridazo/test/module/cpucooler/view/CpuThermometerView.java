/*
 * Draws a thermometer as three bitmaps stacked back, fill and front, and animates its level by
 * shifting the fill layer vertically by offsetY. The bitmaps are rebuilt lazily in onDraw after
 * onSizeChanged clears them, each one a square the width of the view. LevelUpdateListener copies a
 * ValueAnimator's float value into offsetY and redraws. ShowOnStartListener makes the view visible
 * when its animator starts, so the view can stay hidden until the animation begins.
 */
package com.bridazo.test.module.cpucooler.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.R;

/**
 * Thermometer drawn from three layered bitmaps; the middle layer is shifted by offsetY.
 */
public class CpuThermometerView extends View {
    /**
     * Set from the width alone. Every bitmap is viewSize by viewSize, whatever the height.
     */
    public float viewSize;
    /**
     * Package-private so LevelUpdateListener can write it directly, with no setter.
     */
    float offsetY = 5f;
    private Paint bitmapPaint;
    private Paint fillPaint;
    private Bitmap frontBitmap;
    private Bitmap backBitmap;
    private Bitmap fillBitmap;

    public CpuThermometerView(Context context) {
        super(context);
        initPaints();
    }

    public CpuThermometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints();
    }

    public CpuThermometerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    /**
     * Scales the vector so its height fills viewSize, scales its width by the same factor and
     * centers it horizontally. For viewSize 200 and an intrinsic size of 50x100, the factor is 2,
     * giving bounds (50, 0, 150, 200). viewSize must be positive, because createBitmap throws on a
     * zero size.
     */
    private Bitmap loadBitmap(int resId) {
        VectorDrawableCompat vectorDrawable = VectorDrawableCompat.create(getResources(), resId, null);
        float centerAspectRatio = vectorDrawable.getIntrinsicWidth();
        float leftRightAspectRatio = viewSize / vectorDrawable.getIntrinsicHeight();

        Bitmap bitmap = Bitmap.createBitmap((int) viewSize, (int) viewSize, Bitmap.Config.ARGB_8888);
        Canvas bitmapCanvas = new Canvas(bitmap);
        vectorDrawable.setBounds((int) ((viewSize - centerAspectRatio * leftRightAspectRatio) / 2), 0,
                (int) ((centerAspectRatio * leftRightAspectRatio + viewSize) / 2), (int) viewSize);
        vectorDrawable.draw(bitmapCanvas);

        return bitmap;
    }

    private void initPaints() {
        bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);

        fillPaint = new Paint();
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The bitmaps are built on the first draw after each size change.
        if (backBitmap == null) {
            backBitmap = loadBitmap(R.drawable.xc);
        }
        if (fillBitmap == null) {
            fillBitmap = loadBitmap(R.drawable.xa);
        }
        if (frontBitmap == null) {
            frontBitmap = loadBitmap(R.drawable.xb);
        }

        // Drawing order matters: the front layer covers the fill, so the shifted fill only shows
        // where the front bitmap is transparent.
        canvas.drawBitmap(backBitmap, 0, 0, bitmapPaint);
        // Larger offsetY pushes the fill lower, and anything moved past the view's bottom edge is
        // clipped.
        canvas.drawBitmap(fillBitmap, 0, offsetY, bitmapPaint);
        canvas.drawBitmap(frontBitmap, 0, 0, bitmapPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewSize = w;
        // Clearing all three forces onDraw to rebuild them at the new width. Otherwise the old
        // sizes would be reused.
        backBitmap = fillBitmap = frontBitmap = null;
    }

    public static final class LevelUpdateListener implements ValueAnimator.AnimatorUpdateListener {
        final CpuThermometerView view;

        public LevelUpdateListener(CpuThermometerView view) {
            this.view = view;
        }

        @Override
        public final void onAnimationUpdate(ValueAnimator animation) {
            // The cast needs an animator that produces Float values, such as one made with
            // ofFloat. Other value types throw ClassCastException.
            view.offsetY = (Float) animation.getAnimatedValue();
            view.invalidate();
        }
    }

    public static final class ShowOnStartListener extends AnimatorListenerAdapter {
        final CpuThermometerView view;

        public ShowOnStartListener(CpuThermometerView view) {
            super();
            this.view = view;
        }

        @Override
        public final void onAnimationStart(Animator animation) {
            view.setVisibility(View.VISIBLE);
        }
    }
}
