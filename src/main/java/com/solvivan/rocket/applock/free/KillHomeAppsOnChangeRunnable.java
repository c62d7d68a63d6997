/*
 * Runs on a worker thread after a launch-icon change and asks the system to kill the background
 * processes of every app that resolves as a home screen. The list comes from querying activities
 * for the MAIN action with the HOME and DEFAULT categories.
 */
package com.solvivan.rocket.applock.free;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.tormerio.app.framework.HSApplication;

import java.util.List;

final class KillHomeAppsOnChangeRunnable implements Runnable {
    final HideIconController controller;

    KillHomeAppsOnChangeRunnable(HideIconController controller) {
        this.controller = controller;
    }

    @Override
    public final void run() {
        ActivityManager activityManager = (ActivityManager) HSApplication.xv().getSystemService(Context.ACTIVITY_SERVICE);
        Intent intent = new Intent("android.intent.action.MAIN");
        intent.addCategory("android.intent.category.HOME");
        intent.addCategory("android.intent.category.DEFAULT");
        List<ResolveInfo> resolveInfoList = HSApplication.xv().getPackageManager().queryIntentActivities(intent, 0);
        // The whole loop shares one try, so a failure stops the remaining kills. The error is
        // rethrown when HSApplication.as is true and only printed otherwise.
        try {
            for (ResolveInfo res : resolveInfoList) {
                // Entries with no activityInfo are skipped.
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
