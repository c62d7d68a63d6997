/*
 * Switches with no animation: removes the old view, if any, then runs the callback at once.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

final class InstantSwitchAnimator implements SwitchAnimator {
    @Override
    public final void animate(AdWrapper root, View oldView, View newView, Runnable callback) {
        if (oldView != null) {
            root.removeView(oldView);
        }
        callback.run();
    }
}
