/*
 * Creates a home-screen shortcut for the launcher activity that was just enabled, matched by class
 * name. Each of the three lead activities has its own label string and mipmap icon. Any other name
 * falls back to EnterAppActivity with the standard launcher icon. On Android O and later, lead
 * shortcuts go through a pinned-shortcut request with an ACTION_MAIN intent; older releases use
 * the legacy launcher shortcut helper.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.main.EnterAppActivity;
import com.bridazo.test.module.hideicon.LeadClockActivity;
import com.bridazo.test.module.hideicon.LeadNewCalculatorActivity;
import com.bridazo.test.module.hideicon.LeadWeatherActivity;

final class CreateLaunchIconRunnable implements Runnable {
    final HideIconController controller;
    /**
     * Fully qualified class name compared with each lead activity. A null or unknown name takes
     * the default branch, since TextUtils.equals accepts null.
     */
    final String activityName;

    CreateLaunchIconRunnable(HideIconController controller, String activityName) {
        this.controller = controller;
        this.activityName = activityName;
    }

    @Override
    public final void run() {
        int iconRes;
        String appName;
        Class destActivity;

        if (TextUtils.equals(activityName, LeadNewCalculatorActivity.class.getName())) {
            appName = HSApplication.xv().getResources().getString(R.string.oy);
            iconRes = R.mipmap.ic_launcher_for_new_calculator;
            destActivity = LeadNewCalculatorActivity.class;
        } else if (TextUtils.equals(activityName, LeadClockActivity.class.getName())) {
            appName = HSApplication.xv().getResources().getString(R.string.oz);
            iconRes = R.mipmap.ic_launcher_for_clock;
            destActivity = LeadClockActivity.class;
        } else if (TextUtils.equals(activityName, LeadWeatherActivity.class.getName())) {
            appName = HSApplication.xv().getResources().getString(R.string.p4);
            iconRes = R.mipmap.ic_launcher_for_weather;
            destActivity = LeadWeatherActivity.class;
        } else {
            // The default path uses the legacy helper on every API level and returns before the
            // version check.
            appName = HSApplication.xv().getResources().getString(R.string.ci);
            ShortcutUtils.createLauncherShortcut(HSApplication.xv(), EnterAppActivity.class, appName, R.mipmap.ic_launcher);
            return;
        }
        // The version check applies only to the three lead activities.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            ShortcutUtils.requestPinnedShortcut(HSApplication.xv(), appName,
                    iconRes, appName,
                    new Intent(HSApplication.xv(), destActivity).setAction(Intent.ACTION_MAIN));
        } else {
            ShortcutUtils.createLauncherShortcut(HSApplication.xv(), destActivity, appName, iconRes);
        }
    }
}
