// Stand-in: a small working replacement of the maker's device library (com.tormerio.device.common),
// which no registry serves: one app's usage, with the processes and figures the app fills in.
package com.tormerio.device.common;

import java.util.List;

public class HSAppUsageInfo extends HSAppInfo {
    /** CPU time (clock ticks) since the stored baseline. */
    public long as;
    /** CPU time (clock ticks) of the app's processes in total. */
    public long jd;
    /** Memory of the app's processes in bytes. */
    public long nf;
    /** Network traffic in bytes since boot. */
    public long yf;
    /** Network traffic in bytes since the stored baseline. */
    public long fe;
    /** Time in the foreground (ms) within the queried window, and the last time used. */
    public long foregroundTime;
    public long lastTimeUsed;

    private final int[] pids;
    private final double[] shares;

    /** processes: {pid, number of packages sharing that process}, as RunningProcesses gives them. */
    public HSAppUsageInfo(String packageName, List<int[]> processes) {
        super(packageName);
        int count = processes == null ? 0 : processes.size();
        pids = new int[count];
        shares = new double[count];
        for (int i = 0; i < count; i++) {
            pids[i] = processes.get(i)[0];
            shares[i] = 1.0 / Math.max(1, processes.get(i)[1]);
        }
    }

    /** The pids of the app's running processes. */
    public int[] as() {
        return pids;
    }

    /** For each pid of as(), the app's share of that process (1 / packages in it). */
    public double[] er() {
        return shares;
    }
}
