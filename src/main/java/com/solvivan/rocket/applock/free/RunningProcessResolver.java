/*
 * Finds the name of the foreground app process on Android 5.0 (API 21) only, by scanning
 * ActivityManager's running processes and testing each one, partly through reflected fields of
 * RunningAppProcessInfo. The two Field objects are looked up lazily and cached on the instance, so
 * later calls reuse them. A name is returned only when ProcessNameFilter reports it as a monitored
 * package or a launcher. On every other version, when nothing matches, or on any exception, the
 * result is an empty string.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import com.tormerio.app.framework.HSApplication;

import java.lang.reflect.Field;
import java.util.List;

public final class RunningProcessResolver {
    private Field processStateField;
    private Field flagsField;

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public final String getForegroundProcessName() {
        // 仅当5.0的时候需要走系统特殊的逻辑
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            return "";
        }

        // Exceptions rethrown by the inner catch blocks when HSApplication.as is set still land in
        // this outer try, so the method prints the trace and returns an empty string rather than
        // propagating them.
        try {
            String foregroundAppName = null;
            // If a reflective lookup fails and is not rethrown, the field stays null and is
            // retried on the next call. Until then, the matching check below is skipped for every
            // process.
            if (processStateField == null) {
                try {
                    processStateField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
                } catch (Exception err) {
                    if (HSApplication.as) {
                        throw err;
                    }
                    err.printStackTrace();
                }
            }
            if (flagsField == null) {
                try {
                    flagsField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("flags");
                } catch (Exception err) {
                    if (HSApplication.as) {
                        throw err;
                    }
                    err.printStackTrace();
                }
            }
            List<ActivityManager.RunningAppProcessInfo> procList = ((ActivityManager) HSApplication.xv().getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo aProcList : procList) {
                if (aProcList.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                         || aProcList.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    if (aProcList.importanceReasonCode == ActivityManager.RunningAppProcessInfo.REASON_UNKNOWN) {
                        if (flagsField != null) {
                            Integer flags = null;
                            try {
                                flags = flagsField.getInt(aProcList);
                            } catch (Exception err) {
                                if (HSApplication.as) {
                                    throw err;
                                }
                                err.printStackTrace();
                            }
                            // A flags value that could not be read counts as a failed test and the
                            // process is skipped; otherwise the 0x00000004 bit must be set for the
                            // process to stay a candidate.
                            if (flags == null || (flags & 0x00000004) == 0) {
                                continue;
                            }
                        }
                        if (processStateField != null) {
                            Integer state = null;
                            try {
                                state = processStateField.getInt(aProcList);
                            } catch (Exception err) {
                                if (HSApplication.as) {
                                    throw err;
                                }
                                err.printStackTrace();
                            }
                            // As with flags, an unreadable state skips the process, and only a
                            // state equal to 2 goes on.
                            if (state == null || 2 != state) {
                                // skip non-top process
                                continue;
                            }
                        }
                        // Drops the ':suffix' of a secondary process so the name compares as a
                        // package, e.g. 'pkg.app:remote' becomes 'pkg.app'; the first process that
                        // passes stops the loop.
                        String processName = aProcList.processName.split(":")[0].trim();
                        if (ProcessNameFilter.isMonitoredPackage(processName)
                                || ProcessNameFilter.isLauncherPackage(processName)) {
                            foregroundAppName = processName;
                            break;
                        }
                    }
                }
            }

            return foregroundAppName == null ? "" : foregroundAppName;
        } catch (Exception err) {
            err.printStackTrace();
            return "";
        }
    }
}
