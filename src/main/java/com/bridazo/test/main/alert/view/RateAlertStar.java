/*
 * A star icon that fills with colour as a circle grows from its centre. The star drawable is
 * rasterised once into a bitmap sized to the measured view. Each draw then paints that bitmap into
 * an offscreen layer and draws the circle with SRC_ATOP, so colour shows only over the star's
 * non-transparent pixels. Callers animate the fill by calling setRadius repeatedly.
 */
package com.bridazo.test.main.alert.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.graphics.drawable.VectorDrawableCompat;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.R;

public class RateAlertStar extends View{

    private float radius;

    private Paint paint;

    private Drawable starDrawable;
    private Bitmap cachedBitmap;

    private int width;
    private int height;

    public RateAlertStar(Context context, AttributeSet attrs) {
        super(context, attrs);
        radius = 0;
        initAttributes(context, attrs);
    }

    public RateAlertStar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        radius = 0;
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RateAlertStar);
        // Index 0 is read as the star drawable and index 1 as the fill colour, in the styleable's
        // order; the defaults apply when the XML omits either.
        int enableId = a.getResourceId(0, R.drawable.j9);
        starDrawable = VectorDrawableCompat.create(getResources(), enableId, null);
        paint = new Paint();
        int paintColor = a.getColor(1, getResources().getColor(R.color.l4));
        paint.setColor(paintColor);
        // Paint only where the star is already drawn
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        a.recycle();
    }

    /**
     * Sets the radius of the fill circle; 0, the start value, leaves the star uncoloured.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float vX;
        float vY;

        // The cache is built on the first draw and never rebuilt, so a later size change keeps the
        // first bitmap; createBitmap throws if width or height is still zero.
        if( cachedBitmap == null ){
            Drawable drawable = starDrawable;
            // An opaque drawable gets RGB_565 with no alpha; otherwise ARGB_8888 keeps the
            // transparency that the SRC_ATOP mask depends on.
            Bitmap b = Bitmap.createBitmap(width, height,
                    drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas c = new Canvas(b);

            drawable.setBounds(0,0, width, height);
            drawable.draw(c);

            cachedBitmap = b;
        }

        // The layer isolates compositing: without it, SRC_ATOP would treat whatever is already
        // drawn beneath the view as its destination too.
        int saveCount = canvas.saveLayer(0, 0,
                width, height, null, Canvas.MATRIX_SAVE_FLAG |
                        Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                        Canvas.FULL_COLOR_LAYER_SAVE_FLAG |
                        Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        vX = 0;
        vY = 0;

        canvas.drawBitmap(cachedBitmap, vX, vY, null);
        // The circle is centred in the view; in a 100 by 100 view, a radius of 50 reaches the edge
        // midpoints and about 71 covers the corners.
        canvas.drawCircle(width / 2, height / 2, radius, paint);

        canvas.restoreToCount(saveCount);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Spec sizes are taken regardless of mode, so wrap_content takes all the space the parent
        // offers.
        width = MeasureSpec.getSize(widthMeasureSpec);
        height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
