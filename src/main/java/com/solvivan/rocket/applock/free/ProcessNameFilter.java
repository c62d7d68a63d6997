package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

/**
 * Sorts package names by what they are on this device: home (launcher) apps, apps that the user
 * can open from the launcher, and the packages that locking leaves alone (home apps, the system UI
 * and the settings).
 */
public final class ProcessNameFilter {

    public static boolean isLauncherPackage(String packageName) {
        Intent home = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME);
        for (ResolveInfo info : HSApplication.xv().getPackageManager().queryIntentActivities(home, PackageManager.MATCH_DEFAULT_ONLY)) {
            if (info.activityInfo != null && TextUtils.equals(info.activityInfo.packageName, packageName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isMonitoredPackage(String packageName) {
        return !TextUtils.isEmpty(packageName)
                && HSApplication.xv().getPackageManager().getLaunchIntentForPackage(packageName) != null;
    }

    public static boolean isFilteredPackage(String packageName) {
        return "com.android.systemui".equals(packageName) || "com.android.settings".equals(packageName)
                || isLauncherPackage(packageName);
    }

    // Notifications pop up while the user is on the home screen.
    public static boolean shouldUseHighImportance(String packageName) {
        return isLauncherPackage(packageName);
    }
}
