package com.solvivan.rocket.applock.free;

import android.os.Build;
import android.text.TextUtils;

/**
 * Knows which app is in front. Below API 21 it reads the top task, from 21 the recent usage
 * events; a query that finds no recent switch keeps the package found before.
 */
public final class ForegroundPackageTracker {
    private final UsageStatsActivityDetector usageDetector = new UsageStatsActivityDetector();
    private volatile String currentPackage = "";

    private ForegroundPackageTracker() {
    }

    /**
     * Returns {package, class} of the activity that came to the front last, or two empty strings
     * when none did recently.
     */
    final synchronized String[] queryTopActivity() {
        String[] top = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP
                ? TopTaskDetector.getTopActivity() : usageDetector.getTopActivity();
        if (!TextUtils.isEmpty(top[0])) {
            currentPackage = top[0];
        }
        return top;
    }

    public static String getCurrentPackage() {
        ForegroundPackageTracker tracker = Initializer.start();
        tracker.queryTopActivity();
        return tracker.currentPackage;
    }

    /**
     * Holder idiom: the tracker is built on the first start call.
     */
    public static final class Initializer {
        private static final ForegroundPackageTracker INSTANCE = new ForegroundPackageTracker();

        public static ForegroundPackageTracker start() {
            return INSTANCE;
        }
    }
}
