/*
 * Returns the package and class name of the top activity, as a two-element array, from
 * ActivityManager's one-entry running-task list, only on versions before Android 5.0.
 */
package com.solvivan.rocket.applock.free;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;

import com.tormerio.app.framework.HSApplication;

public final class TopTaskDetector {
    public static String[] getTopActivity() {
        String[] components = new String[]{"", ""};

        // From API 21 on, or when the lookup fails and HSApplication.as is not set, both entries
        // stay empty strings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return components;
        }

        try {
            ActivityManager.RunningTaskInfo topTaskInfo = (ActivityManager.RunningTaskInfo)
                    ((ActivityManager) HSApplication.xv().getSystemService(Context.ACTIVITY_SERVICE))
                            .getRunningTasks(1).get(0);

            ComponentName topActivity = topTaskInfo.topActivity;
            components[0] = topActivity.getPackageName();
            components[1] = topActivity.getClassName();
        } catch (Exception err) {
            if (HSApplication.as) {
                throw err;
            }
            err.printStackTrace();
        }

        return components;
    }
}
