/*
 * Runnable that clears the controller's settingsUnlockPending flag, so a later usage-access grant
 * no longer opens the settings exemption.
 */
package com.solvivan.rocket.applock.free;

public final class SettingsUnlockResetTask implements Runnable {

    final AppLockController controller;

    public SettingsUnlockResetTask(AppLockController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        controller.settingsUnlockPending.set(false);
    }
}
