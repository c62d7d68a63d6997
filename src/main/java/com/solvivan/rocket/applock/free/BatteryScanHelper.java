/*
 * Holds the shared state of an app usage scan: a state code, the time of the last result, the last
 * usage list and the callbacks waiting for the next result. The private constructor is only called
 * from InstanceHolder, which builds the single instance when it is first used. ScanStartListener
 * writes these fields.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.List;

public final class BatteryScanHelper {

    static final class InstanceHolder {
        static BatteryScanHelper INSTANCE = new BatteryScanHelper();
    }

    public interface ScanCallback {
        void onSucceed(List<HSAppUsageInfo> list);

        void onFailed();
    }

    /**
     * Starts at 1; ScanStartListener sets 3 when usage data arrives and 4 on onPackageEvent.
     */
    int state;
    long lastScanTime;

    List<HSAppUsageInfo> usageInfos;
    List<ScanCallback> listeners;

    private BatteryScanHelper() {
        state = 1;
        usageInfos = new ArrayList<>();
        listeners = new ArrayList<>();
    }
}
