package com.solvivan.rocket.applock.free;

import android.graphics.drawable.Drawable;

/**
 * Something that drawables can be drawn on top of, such as a view's overlay.
 */
public interface BaseCallback {

    void attachDrawable(Drawable drawable);

    void detachDrawable(Drawable drawable);
}
