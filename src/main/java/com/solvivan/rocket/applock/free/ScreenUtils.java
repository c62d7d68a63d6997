/*
 * Converts between dp, sp and pixels, reports display size, reads colours and dimensions, and
 * turns drawables into bitmaps. The bitmap helpers all funnel into the four-argument
 * drawableToBitmap, which clamps each side to at least 1 px and draws the drawable stretched over
 * the whole bitmap. The methods without a Context use the system display metrics, while the
 * Context forms use that context's resources.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.tormerio.app.framework.HSApplication;

/**
 * Screen metrics, unit conversion and bitmap helpers. Sizes come from the device display metrics;
 * resources are read through the application context.
 */
public final class ScreenUtils {
    public static int dpToPx(int dp) {
        // Rounded to the nearest pixel. At density 2.625, 10 dp gives 26.25 and then 26.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static float dpToPx(float dp) {
        // Unrounded, for sizes that feed further arithmetic.
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dpToPx(Context context, int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(Context context, int dp) {
        return dpToPx(context, dp);
    }

    public static float spToPx(float sp) {
        // Uses the system font scale as well as density, so the result changes with the user's
        // text size setting.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, Resources.getSystem().getDisplayMetrics());
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getColor(int colorRes) {
        return ContextCompat.getColor(HSApplication.xv(), colorRes);
    }

    public static float getDimension(int dimenRes) {
        return HSApplication.xv().getResources().getDimension(dimenRes);
    }

    /**
     * Draws color2 over color1, so a translucent overlay colour darkens or tints the base colour.
     */
    public static int blendColor(int color1, int color2) {
        // compositeColors takes the foreground first, so the argument order is swapped here.
        // Half-transparent black 0x80000000 over white 0xFFFFFFFF gives 0xFF7F7F7F.
        return android.support.v4.graphics.ColorUtils.compositeColors(color2, color1);
    }

    public static Bitmap getBitmap(Context context, int drawableRes) {
        return drawableToBitmap(ContextCompat.getDrawable(context, drawableRes));
    }

    /**
     * A bitmap drawable hands back its own bitmap; any other drawable is drawn at its intrinsic
     * size (at least 1 x 1 px).
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        // The drawable's own bitmap is returned, so pixels drawn into it also change the drawable.
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        // Drawables without an intrinsic size report -1, which the max turns into a 1 x 1 bitmap.
        return drawableToBitmap(drawable, Math.max(1, drawable.getIntrinsicWidth()), Math.max(1, drawable.getIntrinsicHeight()));
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height) {
        return drawableToBitmap(drawable, width, height, Bitmap.Config.ARGB_8888);
    }

    public static Bitmap drawableToBitmap(Drawable drawable, int width, int height, Bitmap.Config config) {
        // createBitmap throws for a zero or negative side, so both sides are clamped to 1.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), config);
        Canvas canvas = new Canvas(bitmap);
        // Bounds match the canvas, so the drawable is scaled to fill the requested size rather
        // than drawn at its own size.
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        return bitmap;
    }

    public static Bitmap createScaledBitmap(Drawable drawable, int width, int height) {
        return drawableToBitmap(drawable, width, height);
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
        // Filtering is on, giving smoother results when scaling.
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * Draws the drawable resource into a bitmap of the given size, so vector and shape drawables
     * work as well as images.
     */
    public static Bitmap decodeBitmap(Context context, int drawableRes, int width, int height) {
        return drawableToBitmap(ContextCompat.getDrawable(context, drawableRes), width, height);
    }

    public static Bitmap decodeScaledBitmap(Context context, int drawableRes, int width, int height) {
        return decodeBitmap(context, drawableRes, width, height);
    }

    public static Bitmap loadBitmap(Context context, int drawableRes, int width, int height) {
        return decodeBitmap(context, drawableRes, width, height);
    }

    public static int getBytesPerPixel(Bitmap.Config config) {
        // Any config other than the three named here, null included, counts as 4 bytes. A 100 x
        // 100 ARGB_8888 bitmap therefore comes to 40000 bytes.
        if (config == Bitmap.Config.ALPHA_8) {
            return 1;
        }
        if (config == Bitmap.Config.RGB_565 || config == Bitmap.Config.ARGB_4444) {
            return 2;
        }
        return 4;
    }
}
