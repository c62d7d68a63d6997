// Stand-in helper of the maker's device library replacement (com.tormerio.device.common): the
// running processes that ActivityManager reports, per package.
package com.tormerio.device.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Newer Android versions report only this app's own processes to it, so there the map holds
 * little more than this app.
 */
public final class RunningProcesses {

    private RunningProcesses() {
    }

    /** For each package, its processes as {pid, number of packages sharing that process}. */
    public static Map<String, List<int[]>> byPackage(Context context) {
        Map<String, List<int[]>> result = new LinkedHashMap<>();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.pkgList == null) {
                    continue;
                }
                for (String packageName : process.pkgList) {
                    add(result, packageName, process.pid, process.pkgList.length);
                }
            }
        }
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.pid > 0) {
                    add(result, service.service.getPackageName(), service.pid, 1);
                }
            }
        }
        return result;
    }

    private static void add(Map<String, List<int[]>> result, String packageName, int pid, int sharing) {
        List<int[]> pids = result.get(packageName);
        if (pids == null) {
            pids = new ArrayList<>();
            result.put(packageName, pids);
        }
        for (int[] known : pids) {
            if (known[0] == pid) {
                return;
            }
        }
        pids.add(new int[]{pid, sharing});
    }
}
