/*
 * Paints a translucent black layer over the whole view and, depending on two flags, draws a thick
 * black ring around the centre and erases an oval through the layer. initPaints turns fixed dp
 * sizes into pixels and builds the paints. onSizeChanged derives the ring radii from the width and
 * makes a bitmap of the view's size with its canvas and shader. onDraw works in an offscreen layer
 * so that the erased oval removes only the dimming.
 */
package com.bridazo.test.module.appprotect.disguise;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.R;

public class DisguiseHintView extends View {
    private Paint strokePaint;
    private Paint arcPaint;
    private Paint eraserPaint;
    private float sizeRadius;
    private float arcHeight;
    private float offsetRatio;
    private float topOffset;
    private float gapRadius;
    private float spacing;
    private float stepSize;
    private float arcRadius;
    private float innerRadius;
    private float outerRadius;

    private RectF arcRect;
    private float sinAngle;
    private float cosAngle;
    private int viewWidth;
    private int viewHeight;

    private BitmapShader shader;
    private Canvas bitmapCanvas;

    private RectF ovalRect;
    private Paint clearPaint;

    private boolean showArc;
    private boolean showOval;

    public DisguiseHintView(Context context) {
        super(context);
        initPaints(context);
    }

    public DisguiseHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaints(context);
    }

    public DisguiseHintView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints(context);
    }

    private void initPaints(Context ctx) {

        // Sizes in dp are multiplied by the screen density; at density 2, gapRadius is 24 px.
        float density = ctx.getResources().getDisplayMetrics().density;
        offsetRatio = 0.4f;
        topOffset = 20f * density;
        gapRadius = 12f * density;
        spacing = 5f * density;
        stepSize = 3f * density;
        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(1.5f * density);
        strokePaint.setColor(0xfffff600);

        arcPaint = new Paint();
        arcPaint.setAntiAlias(true);
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setColor(0xff000000);

        eraserPaint = new Paint();
        eraserPaint.setAntiAlias(true);
        eraserPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        arcRect = new RectF();
        // Sine and cosine of 15 degrees, which is PI / 12 radians.
        sinAngle = (float) Math.sin(Math.PI / 12);
        cosAngle = (float) Math.cos(Math.PI / 12);

        clearPaint = new Paint();
        clearPaint.setAntiAlias(true);
        clearPaint.setStyle(Paint.Style.FILL);
        clearPaint.setColor(0xffffffff);
        // With CLEAR the white colour is never seen; the filled oval erases the layer instead.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        ovalRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing into a separate layer lets the CLEAR oval cut through the dim colour without
        // erasing what lies behind the view.
        int save = canvas.saveLayer(0, 0, canvas.getWidth(), canvas.getHeight(), null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(0xcc000000);
        if (showArc) {
            //圆弧
            float radius1 = (outerRadius + innerRadius) / 2;

            arcRect.set(viewWidth / 2f - radius1, viewHeight / 2 - radius1, viewWidth / 2f + radius1, viewHeight / 2f + radius1);
            arcPaint.setStrokeWidth(outerRadius - innerRadius);
            canvas.drawArc(arcRect, 0f, 360f, false, arcPaint);
        }

        if (showOval) {
            canvas.drawOval(ovalRect, clearPaint);

        }

        canvas.restoreToCount(save);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        viewWidth = w;
        viewHeight = h;

        sizeRadius = getResources().getDimensionPixelSize(R.dimen.by);
        arcHeight = h * getResources().getFraction(R.fraction.b, 1, 1);

        arcRadius = w * (1f + offsetRatio) / 2f;
        // At width 400 and density 2: arcRadius = 400 * 1.4 / 2 = 280, innerRadius = 280 - 200 =
        // 80, and outerRadius = 80 + 24 + 6 + 10 = 120. That gives a 40 px ring drawn at radius
        // 100.
        innerRadius = arcRadius - w / 2f;
        outerRadius = innerRadius + gapRadius + stepSize + spacing;

        // A new bitmap is made on every size change to match the view's new size.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);

        shader = new BitmapShader(bitmap, Shader.TileMode.MIRROR, Shader.TileMode.MIRROR);

    }
}
