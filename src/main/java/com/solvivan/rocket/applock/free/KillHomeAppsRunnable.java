/*
 * Kills the background processes of each installed home-screen app, found by resolving MAIN with
 * the HOME and DEFAULT categories. ToggleIconRunnable starts it on its own thread after toggling
 * the calculator entry.
 */
package com.solvivan.rocket.applock.free;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.tormerio.app.framework.HSApplication;

import java.util.List;

final class KillHomeAppsRunnable implements Runnable {
    final HideIconController controller;
    KillHomeAppsRunnable(HideIconController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ActivityManager activityManager = (ActivityManager) HSApplication.xv().getSystemService(Context.ACTIVITY_SERVICE);
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        List<ResolveInfo> resolveInfoList = HSApplication.xv().getPackageManager().queryIntentActivities(intent, 0);
        // One try covers the loop, so the first failure ends it. The error is rethrown when
        // HSApplication.as is true and printed otherwise.
        try {
            for (ResolveInfo res : resolveInfoList) {
                // Entries without activityInfo have no package to kill and are skipped.
                if (res.activityInfo != null) {
                    Object[] logArgs = new Object[1];
                    logArgs[0] = res.activityInfo.packageName;
                    activityManager.killBackgroundProcesses(res.activityInfo.packageName);
                }
            }
        } catch (Exception e) {
            if (HSApplication.as) {
                throw e;
            }
            e.printStackTrace();
        }
    }
}
