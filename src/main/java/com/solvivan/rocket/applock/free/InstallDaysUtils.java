/*
 * Counts the days since the app was first installed, with the install day counted as day 1.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.pm.PackageManager;

public final class InstallDaysUtils {

    public static int getInstalledDays(Context context) {
        int days = 0;
        try {
            long firstInstallTime = context.getApplicationContext().getPackageManager().
                    getPackageInfo(context.getPackageName(), 0).firstInstallTime;
            days = TimeUtils.daysBetween(firstInstallTime, System.currentTimeMillis());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The +1 makes the install day day 1; if the package lookup fails, the result is 1.
        return days + 1;
    }
}
