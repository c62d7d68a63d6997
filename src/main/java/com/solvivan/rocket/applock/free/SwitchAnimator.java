/*
 * Replaces oldView, which may be null, with newView in root, then calls callback.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;

interface SwitchAnimator {
    void animate(AdWrapper root, View oldView, View newView, Runnable callback);
}
