package com.solvivan.rocket.applock.free;

/**
 * A verified password counts as an unlock; a reset reports the package to the listener as locked.
 */
public final class LockProcessor$1 implements AppLockOverlayManager.PasswordListener {
    final LockProcessor processor;

    public LockProcessor$1(LockProcessor processor) {
        this.processor = processor;
    }

    @Override
    public final void onPasswordVerified(String packageName) {
        this.processor.onAppUnlocked(packageName);
    }

    @Override
    public final void onPasswordReset(String packageName) {
        this.processor.listener.onLock(packageName);
    }
}
