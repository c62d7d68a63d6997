/*
 * Gathers per-package network traffic, CPU time and memory use and writes them into HSAppUsageInfo
 * objects. Traffic for a package's uid comes from the first source that answers: a uid cache
 * filled by reloadTrafficStats from /proc/net/xt_qtaguid/stats, then /proc/uid_stat, then
 * TrafficStats. The cache is consulted only once reloadTrafficStats has stored at least one entry.
 * fillTrafficData and fillCpuTime turn since-boot totals into deltas against values read from the
 * optimizer_traffic_stats PrefsStore.
 */
package com.solvivan.rocket.applock.free;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Debug;
import android.text.TextUtils;
import android.util.SparseArray;
import android.util.SparseIntArray;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.common.HSAppInfo;
import com.tormerio.device.common.HSAppUsageInfo;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;
import java.util.List;

public final class TrafficStatsHelper {
    /**
     * Holds received plus sent bytes per uid; reloadTrafficStats and getUidCachedBytes both lock
     * on the class before touching it.
     */
    private static SparseArray<Long> uidTrafficBytes = new SparseArray<>();
    private static Boolean trafficSupported = null;

    /**
     * Each source signals "no answer" with a negative value, which passes control to the next one,
     * and a final zero or negative result becomes -1. For example, with an empty cache and no
     * /proc/uid_stat, TrafficStats reporting 3000 sent and 2000 received gives 5000.
     */
    public static long getPackageTrafficBytes(String pkgName) {
        if (!TextUtils.isEmpty(pkgName)) {
            long bytes = getUidCachedBytes(pkgName);
            if (bytes < 0) {
                bytes = getUidStatBytes(pkgName);
            }
            if (bytes < 0) {
                bytes = getTrafficStatsBytes(pkgName);
            }
            if (bytes > 0) {
                return bytes;
            }
        }
        return -1;
    }

    public static SparseIntArray countByUid(List<? extends HSAppInfo> list) {
        SparseIntArray counter = new SparseIntArray();
        for (HSAppInfo info : list) {
            final int count = counter.get(info.getUid(), 0);
            counter.put(info.getUid(), count + 1);
        }
        return counter;
    }

    public static boolean isNetworkStatsAvailable() {
        return false;
    }

    /**
     * Adds each pid's total PSS scaled by the matching er() entry, so er() must be at least as
     * long as as(). The sum is truncated to int at every step and multiplied by 1024 to turn
     * kilobytes into bytes. With 2000 kB and 3000 kB and factors 1.0 and 0.5, nf becomes 3500 *
     * 1024 = 3584000; any exception leaves nf unchanged.
     */
    public static HSAppUsageInfo fillMemoryInfo(HSAppUsageInfo appUsage) {

        if (null != appUsage && null != appUsage.as() && appUsage.as().length != 0) {
            try {
                ActivityManager am = (ActivityManager) HSApplication.xv().getSystemService(Context.ACTIVITY_SERVICE);
                int myPids[] = appUsage.as();
                double factor[] = appUsage.er();
                int totalPss = 0;

                for (int i = 0; i < myPids.length; ++i) {
                    Debug.MemoryInfo mi[] = am.getProcessMemoryInfo(new int[]{myPids[i]});
                    totalPss = (int) (totalPss + mi[0].getTotalPss() * factor[i]);
                }

                appUsage.nf = totalPss * 1024;
            } catch (Exception e) {
                e.printStackTrace();
                new StringBuilder("err:").append(e.getMessage());
            }
        }

        return appUsage;
    }

    /**
     * Sums fields 13 to 16 of each /proc/<pid>/stat line (user and system ticks of the process and
     * of its waited-for children); a pid whose file is missing or malformed adds nothing.
     */
    public static HSAppUsageInfo fillCpuTime(HSAppUsageInfo appUsage) {

        if (null != appUsage && null != appUsage.as() && appUsage.as().length != 0) {
            int myPids[] = appUsage.as();
            long allProcessCpuTime = 0;
            RandomAccessFile reader = null;
            for (int pid : myPids) {
                try {
                    String path = "/proc/" + pid + "/stat";
                    reader = new RandomAccessFile(path, "r");
                    String line = reader.readLine();
                    String[] parts = line.split(" ");
                    long cpuTime = Long.parseLong(parts[13]) + Long.parseLong(parts[14])
                            + Long.parseLong(parts[15]) + Long.parseLong(parts[16]);
                    allProcessCpuTime += cpuTime;
                } catch (Exception ignored) {
                } finally {
                    if (null != reader) {
                        try {
                            reader.close();
                        } catch (IOException e) {
                            new StringBuilder("ignore err:").append(e.getMessage());
                        }
                    }
                }
            }
            // The delta against the stored <package>_abs_cpu_time is floored at zero: 500 now and
            // 420 stored gives 80, while 500 now and 600 stored gives 0. jd gets the total and as
            // gets the delta.
            long absCpuTime = 0;
            try {
                long oldAbsCpuTime = PrefsStore.getInstance(HSApplication.xv(), "optimizer_traffic_stats").getLong(appUsage.getPackageName() + "_abs_cpu_time", 0L);
                absCpuTime = allProcessCpuTime - oldAbsCpuTime;
                if (absCpuTime < 0) {
                    absCpuTime = 0;
                }
            } catch (Exception ignored) {
            }


            appUsage.jd = allProcessCpuTime;
            appUsage.as = absCpuTime;
        }

        return appUsage;
    }

    /**
     * Returns -1 only for an empty cache, which lets getPackageTrafficBytes fall through; a uid
     * absent from the cache or an unresolvable package yields 0.
     */
    private static synchronized long getUidCachedBytes(String pkgName) {
        if (uidTrafficBytes.size() == 0) return -1;

        long trafficAbsDataSinceBoot = 0;
        try {
            PackageManager pm = HSApplication.xv().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
            trafficAbsDataSinceBoot = uidTrafficBytes.get(info.uid, 0L);
        } catch (Exception ignored) {
        }
        return trafficAbsDataSinceBoot;
    }

    /**
     * Adds the sent and received bytes TrafficStats reports for the package's uid; returns -1 if
     * the package lookup throws.
     */
    private static long getTrafficStatsBytes(String pkgName) {
        long trafficAbsDataSinceBoot = -1;

        try {
            PackageManager pm = HSApplication.xv().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0x00000080);

            trafficAbsDataSinceBoot = TrafficStats.getUidTxBytes(info.uid)
                    + TrafficStats.getUidRxBytes(info.uid);

            if (trafficAbsDataSinceBoot >= 0) {
                new StringBuilder("getBytesFromTrafficStats:").append(pkgName).append(":").append(info.uid)
                        .append("  trafficAbsDataSinceBoot:").append(trafficAbsDataSinceBoot);
            }
        } catch (Exception ignored) {
        }

        return trafficAbsDataSinceBoot;
    }

    public static boolean isBeforeNougat() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.N;
    }

    /**
     * Rebuilds the cache from scratch: each row adds fields 5 and 7 (received and sent bytes) to
     * the total for the uid in field 3, so a uid on rows of 100+50 and 20+0 ends with 170. Rows
     * that fail to parse, such as the header, are skipped, and the app's own uid is removed. If
     * the file cannot be opened, the cache stays empty.
     */
    public static synchronized void reloadTrafficStats() {
        uidTrafficBytes.clear();
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/net/xt_qtaguid/stats", "r");
            String line = null;
            while ((line = reader.readLine()) != null) {
                try {
                    String[] parts = line.split(" ");
                    int uid = Integer.parseInt(parts[3]);
                    long rx = Long.parseLong(parts[5]);
                    long tx = Long.parseLong(parts[7]);
                    uidTrafficBytes.put(uid, rx + tx + uidTrafficBytes.get(uid, 0L));
                } catch (Exception ignored) {
                }
            }
            uidTrafficBytes.remove(HSApplication.xv().getApplicationInfo().uid);
        } catch (Exception ignored) {
        } finally {
            if (null != reader) {
                try {
                    reader.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Adds the single numbers read from tcp_rcv and tcp_snd in the uid's directory. The result is
     * -1 when the uid has no directory, and also when /proc/uid_stat is missing, because its null
     * listing throws in Arrays.asList.
     */
    private static long getUidStatBytes(String pkgName) {
        final File uidStatsDir = new File("/proc/uid_stat/");
        BufferedReader rcvReader = null;
        BufferedReader sndReader = null;
        long trafficAbsDataSinceBoot = -1;

        try {
            PackageManager pm = HSApplication.xv().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(pkgName, 0x00000080);
            if (!Arrays.asList(uidStatsDir.list()).contains(String.valueOf(info.uid))) {
                return trafficAbsDataSinceBoot;
            }

            File uidActDir = new File(uidStatsDir, String.valueOf(info.uid));
            rcvReader = new BufferedReader(new FileReader(new File(uidActDir, "tcp_rcv")));
            sndReader = new BufferedReader(new FileReader(new File(uidActDir, "tcp_snd")));

            String line = rcvReader.readLine();
            if (line != null) {
                trafficAbsDataSinceBoot = Long.valueOf(line);
            }
            line = sndReader.readLine();
            if (line != null) {
                trafficAbsDataSinceBoot = trafficAbsDataSinceBoot + Long.valueOf(line);
            }

            if (trafficAbsDataSinceBoot >= 0) {
                new StringBuilder("getBytesFromUidStat:").append(pkgName).append(":").append(info.uid)
                        .append("  trafficAbsDataSinceBoot:").append(trafficAbsDataSinceBoot);
            }
        } catch (Exception ignored) {
        } finally {
            try {
                if (null != rcvReader) {
                    rcvReader.close();
                }
                if (null != sndReader) {
                    sndReader.close();
                }
            } catch (Exception ignored) {
            }
        }

        return trafficAbsDataSinceBoot;
    }

    /**
     * Only a positive total updates the object. The delta against the stored
     * <package>_abs_traffic_data is 0 when nothing positive is stored, the whole total when the
     * total is below the stored value, and the difference otherwise. With 5000 stored, 8000 gives
     * 3000 and 1200 gives 1200; yf gets the total and fe the delta.
     */
    public static HSAppUsageInfo fillTrafficData(HSAppUsageInfo appUsage) {
        long trafficAbsDataSinceBoot = getPackageTrafficBytes(appUsage.getPackageName());
        if (trafficAbsDataSinceBoot > 0) {
            long oldAbsTrafficData = 0;
            try {
                oldAbsTrafficData = PrefsStore.getInstance(HSApplication.xv(), "optimizer_traffic_stats").getLong(appUsage.getPackageName() + "_abs_traffic_data", 0L);
            } catch (Exception ignored) {
            }

            long absTrafficData = 0;
            if (oldAbsTrafficData > 0) {
                absTrafficData = trafficAbsDataSinceBoot < oldAbsTrafficData ? trafficAbsDataSinceBoot : trafficAbsDataSinceBoot - oldAbsTrafficData;
            }
            appUsage.yf = trafficAbsDataSinceBoot;
            appUsage.fe = absTrafficData;

        }

        return appUsage;
    }

    public static boolean isTrafficSupported() {
        if (null == trafficSupported) {
            checkTrafficSupport();
        }
        return trafficSupported.booleanValue();
    }

    /**
     * Uses the android package as a probe: any positive byte count marks traffic as supported, and
     * the result is kept for later isTrafficSupported calls.
     */
    public static void checkTrafficSupport() {
        long trafficAbsDataSinceBoot = TrafficStatsHelper.getPackageTrafficBytes("android");

        trafficSupported = trafficAbsDataSinceBoot > 0;
    }
}
