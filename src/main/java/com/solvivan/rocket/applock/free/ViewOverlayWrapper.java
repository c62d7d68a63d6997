/*
 * Adapts a view group's overlay to the attach-listener interface, passing each drawable or view
 * add and remove straight to that overlay, which is fetched once when the wrapper is built.
 */
package com.solvivan.rocket.applock.free;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroupOverlay;

final class ViewOverlayWrapper implements ViewAttachListener {
    private final ViewGroupOverlay overlay;

    ViewOverlayWrapper(ViewGroup viewGroup) {
        this.overlay = viewGroup.getOverlay();
    }

    @Override
    public final void attachDrawable(Drawable drawable) {
        this.overlay.add(drawable);
    }

    @Override
    public final void detachDrawable(Drawable drawable) {
        this.overlay.remove(drawable);
    }

    @Override
    public final void attachView(View view) {
        // A view added to a ViewGroupOverlay is first removed from its current parent.
        this.overlay.add(view);
    }

    @Override
    public final void detachView(View view) {
        this.overlay.remove(view);
    }
}
