/*
 * Resolves theme attributes to their raw TypedValue data, with getThemeColor using the application
 * context and one fixed attribute.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.util.TypedValue;

import com.tormerio.app.framework.HSApplication;

public final class ThemeAttributes {
    public static int getThemeColor() {
        return resolveThemeAttribute(HSApplication.xv(), R.attr.cy);
    }

    public static int resolveThemeAttribute(Context context, int attrId) {
        TypedValue typedValue = new TypedValue();
        // Passing true follows attribute references down to the final value, so for a color
        // attribute data holds the packed color int.
        context.getTheme().resolveAttribute(attrId, typedValue, true);
        return typedValue.data;
    }
}
