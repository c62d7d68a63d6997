/*
 * Draws a view that fills its whole area with a vertical linear gradient. The constructors load
 * two three-entry color arrays and set the paint up for anti-aliased fill. onSizeChanged builds
 * the shader from the new size, using either the first or the last pair of colors, and onDraw
 * paints the full rectangle with it. setDefaultGradient therefore has to be called before the view
 * is laid out.
 */
package com.bridazo.test.module.donepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.solvivan.rocket.applock.free.ColorUtils;
import com.solvivan.rocket.applock.free.R;

public class CustomGradientView extends View {

    private Paint paint;
    private boolean sizeLocked;
    private int viewWidth;
    private int viewHeight;
    private boolean defaultGradient;
    private int[] defaultColors;
    private int[] alternateColors;

    public CustomGradientView(Context context) {
        super(context);
        paint = new Paint();

        loadColors(context);
    }

    public CustomGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();

        loadColors(context);
    }

    public CustomGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();

        loadColors(context);
    }

    /**
     * The gradient runs down the horizontal center and holds backgroundColor for the top 40%, then
     * blends to alternateColor at the bottom. For a height of 1000, rows 0–400 are solid and rows
     * 400–1000 blend. At zero size the shader is left unchanged.
     */
    private void setGradientShader(int backgroundColor, int alternateColor) {
        if (viewWidth > 0 && viewHeight > 0) {
            paint.setShader(new LinearGradient(viewWidth / 2, 0, viewWidth / 2, viewHeight,
                    new int[]{backgroundColor, backgroundColor, alternateColor},
                    new float[]{0f, 0.4f, 1f},
                    Shader.TileMode.MIRROR));
        }
    }

    private void loadColors(Context context) {
        defaultColors = new int[]{
                ColorUtils.getColor(context, R.color.jo),
                ColorUtils.getColor(context, R.color.jn),
                ColorUtils.getColor(context, R.color.jm)
        };
        alternateColors = new int[]{
                ColorUtils.getColor(context, R.color.jl),
                ColorUtils.getColor(context, R.color.jk),
                ColorUtils.getColor(context, R.color.jj)
        };
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);

        // When this condition fails, the stored size and the shader keep their earlier values even
        // though onDraw still fills the current width and height.
        if (!sizeLocked || viewWidth <= 0 || viewHeight <= 0) {
            viewWidth = width;
            viewHeight = height;

            if (defaultGradient) {
                setGradientShader(defaultColors[0], alternateColors[0]);
            } else {
                // Uses the last index, which is 2, so false picks the third entry of each color
                // array.
                int index = defaultColors.length - 1;
                setGradientShader(defaultColors[index], alternateColors[index]);
            }
        }
    }

    /**
     * Read only in onSizeChanged, so a change made after layout has no effect until the next size
     * change.
     */
    public void setDefaultGradient(boolean defaultGradient) {
        this.defaultGradient = defaultGradient;
    }
}
