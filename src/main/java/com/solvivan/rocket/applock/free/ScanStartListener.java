/*
 * Receives the outcome of an app usage scan, writes it into BatteryScanHelper, and then notifies
 * and removes every waiting callback. onPackageEvent counts as a failure and sets state 4.
 * onUsageInfo counts as success: it sets state 3 and replaces the stored list before callbacks
 * run. Both paths first record the current time as lastScanTime.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

final class ScanStartListener implements AppUsageMonitor.AppUsageListener {
    final BatteryScanHelper scanHelper;

    ScanStartListener(BatteryScanHelper helper) {
        this.scanHelper = helper;
    }

    @Override
    public final void onPackageEvent(int type, String packageName) {

        new StringBuilder("ContentBatteryScanHelper scanBattery onFailed(").append(type).append(",").append(packageName).append(").");
        scanHelper.lastScanTime = System.currentTimeMillis();
        scanHelper.state = 4;
        for (BatteryScanHelper.ScanCallback callback : scanHelper.listeners) {
            callback.onFailed();
        }
        // Clearing after notifying means each registered callback hears about exactly one scan
        // outcome.
        scanHelper.listeners.clear();
    }

    @Override
    public final void onUsageInfo(List<HSAppUsageInfo> usageInfos) {
        scanHelper.lastScanTime = System.currentTimeMillis();
        scanHelper.state = 3;
        // The old list is cleared before the new data is added, so usageInfos holds only the
        // latest scan.
        scanHelper.usageInfos.clear();
        scanHelper.usageInfos.addAll(usageInfos);
        new StringBuilder("ContentBatteryScanHelper scanBattery succeed, list.size = ").append(scanHelper.usageInfos.size()).append(".");
        for (BatteryScanHelper.ScanCallback callback : scanHelper.listeners) {
            // Each callback gets its own copy, so changes it makes do not reach usageInfos or
            // other callbacks' lists.
            callback.onSucceed(new CopyOnWriteArrayList(scanHelper.usageInfos));
        }
        scanHelper.listeners.clear();
    }
}
