package com.solvivan.rocket.applock.free;

import android.os.Build;
import android.view.ViewTreeObserver;

final class AdWrapper$6 implements ViewTreeObserver.OnGlobalLayoutListener {
    final AdWrapper wrapper;
    final SwitchAnimation animation;
    final AdWrapper.AdViewHolder viewHolder;
    final Runnable callback;

    AdWrapper$6(AdWrapper wrapper, SwitchAnimation animation, AdWrapper.AdViewHolder viewHolder, Runnable callback) {
        this.wrapper = wrapper;
        this.animation = animation;
        this.viewHolder = viewHolder;
        this.callback = callback;
    }

    /**
     * Unregisters itself on the first layout, so the animation runs once and only after the new
     * view is measured. With no previous holder, currentView is the view animated out.
     */
    @Override
    public final void onGlobalLayout() {
        // release() clears the holder if the wrapper is released before this layout pass.
        if (wrapper.holder == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            wrapper.holder.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        } else {
            // Pre-API 16 name for the same removal.
            wrapper.holder.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
        animation.animate(wrapper, viewHolder == null ? wrapper.currentView : viewHolder.view,
                wrapper.holder.view, callback);
    }
}
