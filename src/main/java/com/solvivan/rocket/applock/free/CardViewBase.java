/*
 * Each attach or detach call is forwarded unchanged to the one ViewOverlayWrapper that the
 * constructor creates for the host group.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

/**
 * Draws views and drawables above a host group, through that group's overlay.
 */
class CardViewBase {
    final ViewAttachListener attachListener;

    CardViewBase(Context context, ViewGroup viewGroup, View view) {
        // The wrapper is built from viewGroup only, and every later drawable call goes through
        // this one instance.
        attachListener = new ViewOverlayWrapper(viewGroup);
    }

    public void attachDrawable(Drawable drawable) {
        attachListener.attachDrawable(drawable);
    }

    public void detachDrawable(Drawable drawable) {
        attachListener.detachDrawable(drawable);
    }
}
