/*
 * Holds shared junk-clean helpers: size totals over junk wrappers, color choices by size, and
 * cleanJunk, which records a clean and starts the separate cleaners. cleanJunk sorts the selected
 * wrappers into system cache, app cache, ad path and memory lists, updates the clean statistics in
 * JunkPrefs, then hands each list to its manager with a listener that counts results against the
 * system ignore list. A rescan after the clean stores the remaining system junk size, and both the
 * rescan and the memory clean may show the rate dialog. The five colors are resolved once in the
 * static block.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.bridazo.test.module.junkclean.model.AdJunkWrapper;
import com.bridazo.test.module.junkclean.model.AppJunkWrapper;
import com.bridazo.test.module.junkclean.model.JunkWrapper;
import com.bridazo.test.module.junkclean.model.MemoryJunkWrapper;
import com.bridazo.test.module.junkclean.model.SystemJunkWrapper;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JunkCleanUtils {
    /**
     * Resolved once in the static block at the end of the class, when the class is first loaded.
     */
    public static final int colorLow;
    public static final int colorMedium;
    public static final int colorDefault;
    public static final int colorHigh;
    public static final int colorSelected;

    /**
     * Sums getTotalSize over every wrapper, selected or not; an empty list gives 0.
     */
    public static long totalSize(final List<JunkWrapper> list) {
        long n = 0L;
        for (final JunkWrapper junkWrapper : list) {
            n += junkWrapper.getTotalSize();
        }
        return n;
    }

    public static boolean isAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The thresholds are 70 MB (73,400,320 = 70 × 1024 × 1024) and 10 MB (10,485,760), and both
     * are strict, so a size of exactly 10,485,760 gets two default colors, while 20,000,000 gets
     * default then low.
     */
    public static Integer[] getJunkColors(final long n) {
        if (n > 73400320L) {
            return new Integer[]{colorDefault, colorLow, colorHigh};
        }
        if (n > 10485760L) {
            return new Integer[]{colorDefault, colorLow};
        }
        return new Integer[]{colorDefault, colorDefault};
    }

    /**
     * Uses the same thresholds as getJunkColors: above 70 MB gives high, above 10 MB gives low,
     * and anything else gives the theme default.
     */
    public static int getColorLevel(final long n) {
        if (n > 73400320L) {
            return colorHigh;
        }
        if (n > 10485760L) {
            return colorLow;
        }
        return colorDefault;
    }

    /**
     * Like totalSize, but counts only selected wrappers.
     */
    public static long selectedSize(final List<JunkWrapper> list) {
        long n = 0L;
        for (final JunkWrapper junkWrapper : list) {
            if (junkWrapper.isSelected()) {
                n += junkWrapper.getTotalSize();
            }
        }
        return n;
    }

    public static void cleanJunk(final List<JunkWrapper> list) {
        // Works on a copy of the caller's list, so the loop reads a fixed set of wrappers.
        final List<JunkWrapper> wrappers = new ArrayList<JunkWrapper>(list);
        final ArrayList<HSAppSysCache> selectedSysCaches = new ArrayList<HSAppSysCache>();
        final ArrayList<HSAppJunkCache> selectedAppCaches = new ArrayList<HSAppJunkCache>();
        final ArrayList<HSPathFileCache> selectedPathCaches = new ArrayList<HSPathFileCache>();
        final ArrayList<HSAppMemory> selectedMemory = new ArrayList<HSAppMemory>();
        long n = 0L;
        // Each selected wrapper adds its size to n and goes into the list for its type; continue
        // moves on to the next wrapper, and a type outside the four is counted in n but cleaned by
        // nothing.
        for (final JunkWrapper junkWrapper : wrappers) {
            if (junkWrapper.isSelected()) {
                n += junkWrapper.getTotalSize();
                switch (junkWrapper.getType()) {
                    case "SYSTEM_JUNK": {
                        selectedSysCaches.add(((SystemJunkWrapper) junkWrapper).systemCache);
                        continue;
                    }
                    case "APP_JUNK": {
                        selectedAppCaches.addAll(((AppJunkWrapper) junkWrapper).caches);
                        continue;
                    }
                    case "AD_JUNK": {
                        selectedPathCaches.addAll(((AdJunkWrapper) junkWrapper).caches);
                        continue;
                    }
                    case "MEMORY_JUNK": {
                        selectedMemory.add(((MemoryJunkWrapper) junkWrapper).memory);
                        continue;
                    }
                    default:
                        break;
                }
            }
        }
        // The statistics are written before any cleaner is started, so they reflect the selection,
        // not what the cleaners later report.
        JunkPrefs.addTotalCleanedJunkSize(n);
        JunkPrefs.saveLastCleanJunkSize(n);
        JunkPrefs.setCleanValidInSession(true);
        JunkPrefs.setRealCleanInSession(true);
        // The rate checks below measure from the clean before this one.
        final long lastRealCleanTime = JunkPrefs.getRealCleanTime();
        JunkPrefs.saveRealCleanTime();
        JunkPrefs.incrementCleanCount();
        final HSAppSysCacheManager sysCacheManager = HSAppSysCacheManager.InstanceHolder.getInstance();
        final List<HSAppSysCache> sysCaches = new ArrayList<HSAppSysCache>(selectedSysCaches);
        // If any cleaned entry's package is outside the system ignore list,
        // addCleanedSysJunkIgnoredCount runs once; if all entries are ignored, or the list is
        // empty, addCleanedSysJunkNormalCount runs instead.
        final HSAppSysCacheManager.SysCacheCleanResultListener sysCacheCleanListener = new HSAppSysCacheManager.SysCacheCleanResultListener() {
            @Override
            public void onCleaned(final List<HSAppSysCache> list) {
                final List<String> systemIgnoreList = JunkPrefs.getSystemIgnoreList();
                for (final HSAppSysCache s : list) {
                    if (systemIgnoreList.contains(s.getPackageName())) {
                        continue;
                    }
                    JunkPrefs.addCleanedSysJunkIgnoredCount();
                    return;
                }
                JunkPrefs.addCleanedSysJunkNormalCount();
            }

            @Override
            public void onError() {
            }
        };
        if (sysCaches.isEmpty()) {
            // Nothing to clean: report back on the handler instead of starting a clean
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    sysCacheCleanListener.onCleaned(new ArrayList<HSAppSysCache>());
                }
            });
        } else {
            sysCacheManager.cleanCaches(sysCaches, sysCacheCleanListener);
        }
        // This scan is started whether or not anything was cleaned; its result sets the last
        // system junk size to the sum of the non-ignored caches found.
        HSAppSysCacheManager.InstanceHolder.getInstance().startScanWithoutProgress(new HSAppSysCacheManager.ScanSysCacheResultListener() {
            private List<String> ignoreList = JunkPrefs.getSystemIgnoreList();

            @Override
            public void onSucceeded(final List<HSAppSysCache> list) {
                // The rate dialog is shown at most 3 times and needs a clean count >= 2 * (shows
                // + 1); after one showing that is 4 cleans. The clean before this one must also be
                // between 4 h (14,400,000 ms) and 24 h (86,400,000 ms) ago.
                if (RateAlertPrefs.getShowTimes() < 3 && lastRealCleanTime > 0L && JunkCleanPrefs.getInt("PREF_CLEAN_COUNT") >= 2 * (1 + RateAlertPrefs.getShowTimes()) && System.currentTimeMillis() - lastRealCleanTime >= 14400000L && System.currentTimeMillis() - lastRealCleanTime <= 86400000L && RateDialog.getAppRateEnabled(RateDialog.CLEAN_FINISH_POS) && !RateDialogTracker.sIsHasEverShown) {
                    RateDialog.show(RateDialog.CLEAN_FINISH_POS);
                }
                long n = 0L;
                // The ignore list was read when the listener was created, before the scan ran.
                for (final HSAppSysCache hsAppSysCache : list) {
                    if (!this.ignoreList.contains(hsAppSysCache.getPackageName())) {
                        n += hsAppSysCache.getSize();
                    }
                }
                JunkPrefs.setLastSystemJunkSize(n);
            }

            @Override
            public void onFail(int error, String message) {
            }
        });
        // App caches go to their cleaner even when none are selected, since there is no empty
        // check here; the listener calls addCleanedNormalAppJunkCount if any package is outside
        // the ignore list, and addCleanedIgnoredAppJunkCount otherwise.
        JunkCacheCleanListener.InstanceHolder.getInstance().cleanCache(new ArrayList<HSAppJunkCache>(selectedAppCaches), new JunkCacheCleanListener.CacheCleanResultListener() {
            @Override
            public void onCompleted(final List<HSAppJunkCache> list) {
                final List<String> systemIgnoreList = JunkPrefs.getSystemIgnoreList();
                for (final HSAppJunkCache s : list) {
                    if (systemIgnoreList.contains(s.getPackageName())) {
                        continue;
                    }
                    JunkPrefs.addCleanedNormalAppJunkCount();
                    return;
                }
                JunkPrefs.addCleanedIgnoredAppJunkCount();
            }
        });
        final PathCacheCleanListener pathCacheManager = PathCacheCleanListener.InstanceHolder.getInstance();
        final List<HSPathFileCache> pathCaches = new ArrayList<HSPathFileCache>(selectedPathCaches);
        // Calls addCleanedAdJunkNormalCount when any cleaned path belongs to a non-ignored
        // package, and addCleanedAdJunkIgnoredCount otherwise, including for an empty list.
        final PathCacheCleanListener.PathCacheCleanResultListener pathCacheCleanListener = new PathCacheCleanListener.PathCacheCleanResultListener() {
            @Override
            public void onCleaned(final List<HSPathFileCache> list) {
                final List<String> systemIgnoreList = JunkPrefs.getSystemIgnoreList();
                final Iterator<HSPathFileCache> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (systemIgnoreList.contains(iterator.next().getPackageName())) {
                        continue;
                    }
                    JunkPrefs.addCleanedAdJunkNormalCount();
                    return;
                }
                JunkPrefs.addCleanedAdJunkIgnoredCount();
            }
        };
        if (pathCaches.isEmpty()) {
            // Nothing to clean: report back on the handler instead of starting a clean
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    pathCacheCleanListener.onCleaned(new ArrayList<HSPathFileCache>());
                }
            });
        } else {
            pathCacheManager.cleanPaths(pathCaches, pathCacheCleanListener);
        }
        // Memory is cleaned only when JunkPrefs.shouldShowMemory() allows it and at least one
        // memory entry was selected; the last memory clean time is saved before the clean starts.
        if (JunkPrefs.shouldShowMemory() && selectedMemory.size() > 0) {
            JunkPrefs.saveLastCleanedMemoryTime();
            AppMemoryScanner.ScannerHolder.getInstance().cleanMemory(new ArrayList<HSAppMemory>(selectedMemory), new AppMemoryScanner.CleanFinishCallback() {
                @Override
                public void onFinished(long n) {
                    // The same rate-dialog gate as after the rescan, using the clean time captured
                    // before this clean; e.g. with no prior showings, a clean count of 2 and a
                    // previous clean 5 hours (18,000,000 ms) ago pass both the count and the time
                    // checks.
                    if (RateAlertPrefs.getShowTimes() < 3 && lastRealCleanTime > 0L && JunkCleanPrefs.getInt("PREF_CLEAN_COUNT") >= 2 * (1 + RateAlertPrefs.getShowTimes()) && System.currentTimeMillis() - lastRealCleanTime >= 14400000L && System.currentTimeMillis() - lastRealCleanTime <= 86400000L && RateDialog.getAppRateEnabled(RateDialog.CLEAN_FINISH_POS) && !RateDialogTracker.sIsHasEverShown) {
                        RateDialog.show(RateDialog.CLEAN_FINISH_POS);
                    }
                }
            });
        }
        // The done broadcast is limited to this app's own package and is sent right after the
        // cleaners are started.
        final Intent intent = new Intent("notification_toggle.ACTION_JUNK_CLEAN_DONE");
        intent.setPackage(HSApplication.getContext().getPackageName());
        HSApplication.getContext().sendBroadcast(intent);
    }

    static {
        // Theme and resource colors are read here once; the fields are final.
        colorLow = ScreenUtils.getColor(R.color.id);
        colorMedium = ScreenUtils.getColor(R.color.mh);
        colorDefault = ThemeAttributes.getThemeColor();
        colorHigh = ScreenUtils.getColor(R.color.i8);
        colorSelected = ScreenUtils.getColor(R.color.i3);
    }
}
