package com.solvivan.rocket.applock.free;

import com.bridazo.test.module.appprotect.settings.IdentifyView;

/**
 * Removes the identify window on either outcome. The runnable runs only on success, and only after
 * the window is gone.
 */
final class AppLockOverlayManager$IdentifyCallback implements IdentifyView.IdentifyListener {
    final AppLockOverlayManager manager;
    final Runnable runnable;

    AppLockOverlayManager$IdentifyCallback(final AppLockOverlayManager manager, final Runnable runnable) {
        this.manager = manager;
        this.runnable = runnable;
    }

    @Override
    public final void onIdentifySuccess() {
        this.manager.dismissIdentifyView();
        // A null runnable is allowed; success then just closes the window.
        if (this.runnable != null) {
            this.runnable.run();
        }
    }

    @Override
    public final void onIdentifyCancelled() {
        this.manager.dismissIdentifyView();
    }
}
