/*
 * Links the overlay's show animation to its cleaning run: when the animation finishes,
 * startCleaning starts the clean and the timed row removal.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

/**
 * Starts the clean once the overlay is fully shown.
 */
public final class CleanAnimationOverlayAnimatorListener extends AnimatorListenerAdapter {
    private final CleanAnimationOverlay overlay;

    public CleanAnimationOverlayAnimatorListener(CleanAnimationOverlay overlay) {
        this.overlay = overlay;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        // If dismiss already ran during the fade, nothing starts, so no clean or row steps begin
        // on a closed overlay.
        if (!overlay.cancelled) {
            overlay.startCleaning();
        }
    }
}
