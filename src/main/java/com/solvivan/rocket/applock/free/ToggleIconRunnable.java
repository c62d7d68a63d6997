/*
 * Turns the calculator entry on or off by swapping which of two launcher activities is enabled. It
 * then schedules a shortcut for the newly enabled entry three seconds later on the controller's
 * main-thread handler, and kills home apps' background processes on a new thread.
 */
package com.solvivan.rocket.applock.free;

import com.bridazo.test.main.EnterAppActivity;
import com.bridazo.test.module.hideicon.calculator.LeadCalculatorActivity;

public final class ToggleIconRunnable implements Runnable{
    final boolean enabled;
    final HideIconController controller;

    public ToggleIconRunnable(HideIconController controller, boolean enabled) {
        this.controller = controller;
        this.enabled = enabled;
    }

    @Override
    public final void run() {
        if (enabled) {
            // Replace the launcher entry with the calculator one
            HideIconController.disableComponent(EnterAppActivity.class.getName());
            HideIconController.enableComponent(LeadCalculatorActivity.class.getName());
            controller.handler.postDelayed(new AfterEnableRunnable(controller), 3000L);

            // Only enabling is logged to analytics.
            AnalyticsTracker.logEvent("HideIcon_Switch_Enabled");
            AnalyticsTracker.logFirebaseEventWithParams("Advanced", "HideIcon_Switch_Enabled", "");
        } else {
            HideIconController.disableComponent(LeadCalculatorActivity.class.getName());
            HideIconController.enableComponent(EnterAppActivity.class.getName());
            // Restores the regular shortcut after the same three-second delay.
            controller.handler.postDelayed(new AfterDisableRunnable(controller), 3000L);
        }

        new Thread(new KillHomeAppsRunnable(controller)).start();
    }
}
