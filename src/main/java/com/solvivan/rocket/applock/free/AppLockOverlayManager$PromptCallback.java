package com.solvivan.rocket.applock.free;

import com.bridazo.test.module.appprotect.lockscreen.LockPageAboveDialogView;

/**
 * Handles the prompt's buttons. Only OK does anything: it reports the package as verified and then
 * closes every overlay window.
 */
final class AppLockOverlayManager$PromptCallback implements LockPageAboveDialogView.LockPageActionListener {
    final AppLockOverlayManager manager;
    final String packageName;

    AppLockOverlayManager$PromptCallback(final AppLockOverlayManager manager, final String packageName) {
        this.manager = manager;
        this.packageName = packageName;
    }

    @Override
    public final void onNegativeClick() {
    }

    @Override
    public final void onPositiveClick() {
        this.manager.listener.onPasswordVerified(this.packageName);
        this.manager.dismissAll();
    }
}
