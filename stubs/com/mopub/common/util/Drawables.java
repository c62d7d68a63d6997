// Stand-in for the MoPub SDK (not served in a matching version): built-in ad icons as plain shapes.
package com.mopub.common.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

public enum Drawables {
    NATIVE_PRIVACY_INFORMATION_ICON;

    /**
     * A grey circle stands for the privacy information icon.
     */
    public Drawable createDrawable(Context context) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.OVAL);
        drawable.setColor(Color.GRAY);
        return drawable;
    }
}
