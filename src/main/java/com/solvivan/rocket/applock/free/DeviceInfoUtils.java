/*
 * Helpers that turn process memory, sizes and ratios into short text labels for the Device_Info
 * analytics event.
 */
package com.solvivan.rocket.applock.free;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;

import com.tormerio.app.framework.HSApplication;

import java.util.List;
import java.util.Locale;

public final class DeviceInfoUtils {
    /**
     * Finds the running process named package name plus suffix and returns its total PSS,
     * converted from kilobytes to bytes. It returns 0 when the service, the process list or a
     * match is missing.
     */
    static long getProcessMemory(String processNameSuffix) {
        ActivityManager activityManager = (ActivityManager) HSApplication.xv().getSystemService(Context.ACTIVITY_SERVICE);
        if (activityManager == null) {
            return 0;
        }
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return 0;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if ((HSApplication.xv().getPackageName() + processNameSuffix).equals(process.processName)) {
                Debug.MemoryInfo[] memInfoArr = activityManager.getProcessMemoryInfo(new int[]{process.pid});
                if (memInfoArr != null) {
                    return memInfoArr[0].getTotalPss() * 1024;
                }
            }
        }
        return 0;
    }

    static String formatRatio(float ratio) {
        // Truncates to a whole percent; 0.05 gives "5%", while 0.37 gives 37, which becomes
        // "30%-40%".
        int ratioInt = (int) (100.0f * ratio);
        if (ratioInt < 10) {
            return ratioInt + "%";
        }
        int min = (ratioInt / 10) * 10;
        return min + "%-" + (min + 10) + "%";
    }

    static String formatSize(long size) {
        // Dividing by 1024 three times turns bytes into gigabytes.
        float sizeGb = ((float) size) / 1024.0f;
        float sizeGb2 = (sizeGb / 1024.0f) / 1024.0f;
        // Above 2 GB the value is truncated to whole gigabytes, so 3.7 gives "3GB"; otherwise one
        // decimal is kept, as in "1.5GB".
        if (sizeGb2 > 2.0f) {
            return String.format(Locale.ENGLISH, "%dGB", new Object[]{Integer.valueOf((int) sizeGb2)});
        }
        return String.format(Locale.ENGLISH, "%.1fGB", new Object[]{Float.valueOf(sizeGb2)});
    }
}
