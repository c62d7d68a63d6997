/*
 * Handles results from AppUsageMonitor. onUsageInfo records the package names in list order and
 * draws icons for the first packages on a shuffled set of icon views. Either callback marks the
 * scan finished, which ends the animation loop at the next clean-phase end.
 */
package com.bridazo.test.module.batterysaver;

import android.widget.ImageView;

import com.solvivan.rocket.applock.free.AppIconUtils;
import com.solvivan.rocket.applock.free.AppUsageMonitor;
import com.tormerio.device.common.HSAppUsageInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

final class ScanUsageListener implements AppUsageMonitor.AppUsageListener {
    final BatterySaverScanActivity activity;

    ScanUsageListener(BatterySaverScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPackageEvent(int type, String packageName) {
        // A package event alone ends the scan; if no usage info ever arrived, scannedPackages
        // stays null and the finish screen opens.
        activity.scanFinished = true;
    }

    @Override
    public final void onUsageInfo(List<HSAppUsageInfo> usageInfoSortedList) {
        // Replaced, not appended, on each call, so only the latest list is passed on.
        activity.scannedPackages = new ArrayList<>();
        for (HSAppUsageInfo usageInfo : usageInfoSortedList) {
            activity.scannedPackages.add(usageInfo.getPackageName());
        }
        // The first three icons are only usable while their animation has not started yet
        List<ImageView> scanIconViews = new ArrayList<>();
        if (!activity.phaseOneStarted) {
            scanIconViews.add(activity.firstIcon);
            scanIconViews.add(activity.secondIcon);
            scanIconViews.add(activity.thirdIcon);
        }
        scanIconViews.add(activity.fifthIcon);
        scanIconViews.add(activity.sixthIcon);
        scanIconViews.add(activity.fourthIcon);
        // The shuffle places icons at random positions; when phaseOneStarted is set, only three
        // views are candidates.
        Collections.shuffle(scanIconViews);
        // The smaller count wins: 2 packages with 6 views fill two views, and 10 packages fill all
        // six.
        for (int index = 0, total = Math.min(scanIconViews.size(), activity.scannedPackages.size()); index < total; index++) {
            scanIconViews.get(index).setBackgroundDrawable(AppIconUtils.getAppIcon(activity.scannedPackages.get(index)));
        }
        activity.scanFinished = true;
    }
}
