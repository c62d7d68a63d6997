/*
 * Runs after the hide-icon switch is turned off and asks HideIconUtils to create the app's regular
 * shortcut.
 */
package com.solvivan.rocket.applock.free;

final class AfterDisableRunnable implements Runnable {
    final HideIconController controller;
    AfterDisableRunnable(HideIconController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        HideIconUtils.createAppShortcut();
    }
}
