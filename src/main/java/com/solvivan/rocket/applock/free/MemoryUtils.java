/*
 * Reports total RAM read from /proc/meminfo and available RAM read from ActivityManager, both in
 * bytes; either returns 0 when its read fails.
 */
package com.solvivan.rocket.applock.free;

import android.app.ActivityManager;
import android.content.Context;

import com.tormerio.app.framework.HSApplication;

import java.io.BufferedReader;
import java.io.FileReader;

public class MemoryUtils {
    public static long getTotalMemory() {
        String memInfoPath = "/proc/meminfo";
        String firstLine;
        String[] fields;
        long initial_memory = 0;

        try {
            try (BufferedReader bufferedReader = new BufferedReader(
                    new FileReader(memInfoPath), 8192)) {
                // Only the first line is read, of the form "MemTotal: <n> kB"; the second
                // whitespace-separated field is the count, e.g. 3823456 becomes 3823456 × 1024
                // bytes.
                firstLine = bufferedReader.readLine();

                fields = firstLine.split("\\s+");
                initial_memory = Long.valueOf(fields[1]) * 1024;//unit KB
            }

        } catch (Exception e) {
            // A missing file, an empty file (null line) or an unparsable number all leave the
            // result at 0.
            e.printStackTrace();
        }
        return initial_memory;
    }

    public static long getAvailableMemory() {
        return queryAvailableMemory();
    }

    public static long queryAvailableMemory() {
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        try {
            ActivityManager activityManager = (ActivityManager) HSApplication.xv().getSystemService(Context.ACTIVITY_SERVICE);
            assert activityManager != null;
            activityManager.getMemoryInfo(memoryInfo);
        } catch (Exception e) {
            // On failure availMem keeps its initial value of 0.
            e.printStackTrace();
        }
        return memoryInfo.availMem;
    }
}
