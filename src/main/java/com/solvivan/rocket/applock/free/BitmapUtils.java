/*
 * Gathers size, screen, resource and bitmap helpers under one class. Almost every method passes
 * its call through to ScreenUtils or StatusBarTinter, and the status bar height and string lookups
 * take their context from HSApplication.xv().
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.tormerio.app.framework.HSApplication;

/**
 * Bitmap, size and resource helpers; the shared work is done by ScreenUtils and StatusBarTinter.
 */
public final class BitmapUtils {
    public static int dpToPx(int dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static float dpToPx(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dpToPx(Context context, int dp) {
        return ScreenUtils.dpToPx(context, dp);
    }

    public static int getScreenWidth() {
        return ScreenUtils.getScreenWidth();
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight();
    }

    public static int getStatusBarHeight() {
        // Takes its context from HSApplication.xv(), not from a caller-supplied context.
        return StatusBarTinter.getStatusBarHeight(HSApplication.xv());
    }

    public static String getString(int stringRes) {
        return HSApplication.xv().getString(stringRes);
    }

    public static int getColor(int colorRes) {
        return ScreenUtils.getColor(colorRes);
    }

    public static Bitmap loadBitmap(Context context, int drawableRes) {
        return ScreenUtils.getBitmap(context, drawableRes);
    }

    /**
     * Calls the same ScreenUtils method as decodeBitmap, so the two give the same result.
     */
    public static Bitmap createBitmap(Context context, int drawableRes, int width, int height) {
        return ScreenUtils.decodeBitmap(context, drawableRes, width, height);
    }

    public static Bitmap decodeBitmap(Context context, int drawableRes, int width, int height) {
        return ScreenUtils.decodeBitmap(context, drawableRes, width, height);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return ScreenUtils.drawableToBitmap(drawable);
    }

    /**
     * Used after an Error (such as running out of memory) from drawableToBitmap: draws with two
     * bytes per pixel instead of four.
     */
    public static Bitmap drawableToBitmapFallback(Drawable drawable) {
        // Drawables without an intrinsic size report -1, so each side is raised to at least 1
        // pixel to keep bitmap creation from failing. Example: a 100 x 100 drawable takes 20,000
        // bytes here instead of 40,000.
        return ScreenUtils.drawableToBitmap(drawable, Math.max(1, drawable.getIntrinsicWidth()),
                Math.max(1, drawable.getIntrinsicHeight()), Bitmap.Config.ARGB_4444);
    }
}
