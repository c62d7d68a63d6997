/*
 * Runs after the hide-icon switch is turned on and asks HideIconUtils to create the calculator
 * shortcut.
 */
package com.solvivan.rocket.applock.free;

final class AfterEnableRunnable implements Runnable {
    final HideIconController controller;
    AfterEnableRunnable(HideIconController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        HideIconUtils.createCalculatorShortcut();
    }
}
