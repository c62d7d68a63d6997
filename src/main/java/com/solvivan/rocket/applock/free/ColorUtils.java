/*
 * Static helpers that pass a context and resource id to ContextCompat, which chooses the call that
 * suits the running API level.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * Theme-independent colour and drawable lookups that work on every API level.
 */
public final class ColorUtils {
    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }

    /**
     * Same result as getDrawable, to which it only delegates.
     */
    public static Drawable loadDrawable(Context context, int drawableRes) {
        return getDrawable(context, drawableRes);
    }
}
