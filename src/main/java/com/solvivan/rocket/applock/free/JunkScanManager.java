/*
 * Runs four junk scans at once (system caches, app memory, app junk caches, path caches) and
 * merges their findings into one shared JunkStats and JunkScanCache held by a singleton. Each scan
 * adds up to 25 progress points, and checkScanComplete ends the scan when the sum reaches 100.
 * Meanwhile a handler tick sends smoothed snapshots to listeners every two seconds, and a
 * 60-second timeout forces an end. addListener is the entry point: it returns a still-valid cached
 * result, joins a running scan, or starts a new one.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.SuppressLint;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 管理扫描所有垃圾缓存的扫描器，对外提供调用获取扫描结果的接口。
 */

public class JunkScanManager {

    /**
     * Tick that pushes a progress snapshot to listeners and reschedules itself while scanning.
     */
    private static final int MSG_CHECK_UPDATE_STATS = 100;
    /**
     * Timeout posted when a scan starts; removed when the scan completes normally.
     */
    private static final int MSG_EXPIRE_LISTENERS = 101;

    private static volatile JunkScanManager instance;
    /**
     * Smoothed fraction that trails the real progress; every snapshot value is multiplied by it.
     */
    private float progressValue;
    /**
     * Raw totals of the current scan; replaced at each scan start and null until the first scan.
     */
    private JunkStats stats;
    /**
     * True from scan start until completion or timeout; checkScanComplete and the handler do
     * nothing while it is false.
     */
    public boolean scanning;
    /**
     * Filled by the scanner callbacks during a scan and sealed by setScanResult at the end;
     * cleared when an ignore list changes.
     */
    public JunkScanCache scanResult;

    /**
     * Copy-on-write, so each notification loop walks a snapshot, and add or clear during the loop
     * do not disturb it.
     */
    public List<JunkScanListener> listeners;

    /**
     * Current callback of each scanner, kept so the timeout can unregister them; all four are
     * nulled once a scan ends.
     */
    public AppMemoryScanner.MemoryCleanCallback memoryCallback;
    public SysCacheCleanListener.SysCacheCleanCallback appSysCacheCallback;
    public JunkCacheCleanListener.JunkCacheCleanCallback appJunkCallback;
    public PathCacheCleanListener.PathCacheCleanCallback pathCacheCallback;

    public interface JunkScanListener {
        void onResultUpdated(JunkScanCache scanCache);
        void onStatsUpdated(JunkStats stats);
    }

    public static final class JunkStats {
        List<String> scannedPackages;
        public String currentPackageName = "";

        public long systemJunkSize;
        public long memoryJunkSize;
        public long residualSize;
        public long cacheSize;
        public long appJunkSize;
        public long adJunkSize;
        public int appJunkProgress;
        public int systemProgress;
        public int memoryProgress;
        public int adProgress;

        public long getTotalSize() {
            // cacheSize and residualSize are left out because every app junk size goes into
            // appJunkSize and also into one of them, so adding them would count it twice.
            return systemJunkSize + memoryJunkSize + appJunkSize + adJunkSize;
        }

        public int getTotalProgress() {
            // Each of the four parts tops out at 25, so 100 means every scan has succeeded or
            // failed.
            return systemProgress + memoryProgress + appJunkProgress + adProgress;
        }

        public JunkStats() {
            scannedPackages = new ArrayList<String>();
        }

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("current packageName:").append(currentPackageName).append(", ");
            sb.append("systemJunkSize:").append(systemJunkSize).append(", ");
            sb.append("memoryJunkSize:").append(memoryJunkSize).append(", ");
            sb.append("appJunkSize:").append(appJunkSize).append(", ");
            sb.append("adJunkSize:").append(adJunkSize).append(", ");
            sb.append("systemProgress:").append(systemProgress).append(", ");
            sb.append("memoryProgress:").append(memoryProgress).append(", ");
            sb.append("appJunkProgress:").append(appJunkProgress).append(", ");
            sb.append("adProgress:").append(adProgress);
            return sb.toString();
        }
    }

    private JunkScanManager() {
        scanResult = new JunkScanCache();
        listeners = new CopyOnWriteArrayList<>();
        // handler is already set here because field initializers run before the constructor body.
        ContentObserver junkRuleContentObserver = new ContentObserver(handler) {
            @Override
            public void onChange(boolean selfChange) {
                // Any change to one of the four ignore lists makes the cached result stale, so the
                // next addListener call rescans instead of reusing it.
                scanResult.clear();
            }
        };

        JunkPrefs.registerObserver(junkRuleContentObserver, "PREF_KYE_JUNK_IGNORE_LIST_SYSTEM_JUNK");
        JunkPrefs.registerObserver(junkRuleContentObserver, "PREF_KYE_JUNK_IGNORE_LIST_RESIDUAL_JUNK");
        JunkPrefs.registerObserver(junkRuleContentObserver, "PREF_KYE_JUNK_IGNORE_LIST_CACHE_JUNK");
        JunkPrefs.registerObserver(junkRuleContentObserver, "PREF_KYE_JUNK_IGNORE_LIST_AD_JUNK");
    }

    public static JunkScanManager getInstance () {
        // Double-checked locking on the volatile field, so only one instance is built even if two
        // threads race on first use.
        if (instance == null) {
            synchronized (JunkScanManager.class) {
                if (instance == null) {
                    instance = new JunkScanManager();
                }
            }
        }

        return instance;
    }

    // Copy of the collected stats, scaled by the smoothed progress value.
    private JunkStats createSnapshot() {
        JunkStats snapshot = new JunkStats();
        // The package list is shared with the live stats, not copied.
        snapshot.scannedPackages = stats.scannedPackages;
        snapshot.currentPackageName = stats.currentPackageName;
        // Example: systemJunkSize 8,000,000 with progressValue 0.25 shows 2,000,000. Progress
        // counts are scaled the same way, so a snapshot lags the real values.
        snapshot.systemJunkSize = (long) (stats.systemJunkSize * progressValue);
        snapshot.memoryJunkSize = (long) (stats.memoryJunkSize * progressValue);
        snapshot.cacheSize = (long) (stats.cacheSize * progressValue);
        snapshot.residualSize = (long) (stats.residualSize * progressValue);
        snapshot.appJunkSize = (long) (stats.appJunkSize * progressValue);
        snapshot.adJunkSize = (long) (stats.adJunkSize * progressValue);
        snapshot.appJunkProgress = (int) (stats.appJunkProgress * progressValue);
        snapshot.systemProgress = (int) (stats.systemProgress * progressValue);
        snapshot.memoryProgress = (int) (stats.memoryProgress * progressValue);
        snapshot.adProgress = (int) (stats.adProgress * progressValue);
        return snapshot;
    }

    /**
     * Created without a Looper argument, so messages run on the thread that first called
     * getInstance.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CHECK_UPDATE_STATS:
                    if (scanning) {
                        float totalProgress = stats.getTotalProgress();
                        float realProgress = totalProgress / 100;
                        // Moves progressValue halfway toward the real fraction each tick. With a
                        // real total of 50, 0 becomes 0.25, then 0.375, then 0.4375, approaching
                        // 0.5.
                        progressValue += (realProgress - progressValue) / 2;
                        JunkStats snapshot = createSnapshot();
                        for (JunkScanListener listener : listeners) {
                            listener.onStatsUpdated(snapshot);
                        }
                        // The 2000 ms chain stops once scanning is false, or when completion
                        // removes all messages.
                        sendEmptyMessageDelayed(MSG_CHECK_UPDATE_STATS, 2000);
                    }
                    break;
                case MSG_EXPIRE_LISTENERS:
                    // Scan timed out: stop all scanners and deliver what has been found so far.
                    if (scanning) {
                        scanning = false;

                        // Unregistering keeps late scanner events from reaching this finished
                        // scan.
                        SysCacheCleanListener.Holder.getInstance().removeCallback(appSysCacheCallback);
                        JunkCacheCleanListener.Holder.getInstance().removeCallback(appJunkCallback);
                        PathCacheCleanListener.Holder.getInstance().removeCallback(pathCacheCallback);
                        AppMemoryScanner.ScannerHolder.getInstance().removeCallback(memoryCallback);

                        memoryCallback = null;
                        appSysCacheCallback = null;
                        appJunkCallback = null;
                        pathCacheCallback = null;

                        // Each part is forced to 25 so the stored stats read as complete even
                        // though some scans never finished.
                        stats.systemProgress = 25;
                        stats.memoryProgress = 25;
                        stats.appJunkProgress = 25;
                        stats.adProgress = 25;

                        scanResult.setScanResult(stats);
                        for (JunkScanListener listener : listeners) {
                            listener.onResultUpdated(scanResult);
                        }

                        // Listeners get one final result and are then dropped; a caller that wants
                        // more must call addListener again.
                        listeners.clear();
                    }
                    break;
            }
        }
    };

    final void checkScanComplete() {
        if (!scanning) {
            return;
        }

        float totalProgress = stats.getTotalProgress();
        // The total is a sum of four ints, so the comparison with 100 is exact and holds only once
        // every part reaches 25.
        boolean complete = totalProgress == 100;
        if (complete) {
            // Removes both the stats tick and the pending timeout, so neither fires after
            // completion.
            handler.removeCallbacksAndMessages(null);
            scanning = false;
            scanResult.setScanResult(stats);

            for (JunkScanListener listener : listeners) {
                listener.onResultUpdated(scanResult);
            }

            listeners.clear();

            memoryCallback = null;
            appSysCacheCallback = null;
            appJunkCallback = null;
            pathCacheCallback = null;
        } else {
            // Not complete yet: make sure one stats tick is queued, without stacking duplicates.
            if (!handler.hasMessages(MSG_CHECK_UPDATE_STATS)) {
                handler.sendEmptyMessage(MSG_CHECK_UPDATE_STATS);
            }
        }
    }

    
    public final void addListener(JunkScanListener listener) {
        // A still-valid cached result is delivered at once, and the listener is not registered, so
        // it gets no further calls.
        if (scanResult.isValid()) {
            listener.onResultUpdated(scanResult);
            return;
        } else {
            listeners.add(listener);
            if (scanning) {
                // Joining a running scan: the new listener gets a snapshot now instead of waiting
                // up to two seconds for the next tick.
                listener.onStatsUpdated(createSnapshot());
                return;
            }

            // State is reset before any scanner starts, because the callbacks read stats and may
            // call checkScanComplete as soon as they run.
            scanning = true;
            progressValue = 0;
            stats = new JunkStats();
            scanResult.clear();

            SysCacheCleanListener.SysCacheCleanCallback cleanCallback = new SysCacheCleanListener.SysCacheCleanCallback() {
                private List<String> ignoredPackages;
                private int maxResultCount;

                {
                    // On Android M and later at most 15 system cache entries are kept; earlier
                    // versions have no cap.
                    maxResultCount = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? 15 : Integer.MAX_VALUE;
                    ignoredPackages = JunkPrefs.getSystemIgnoreList();
                }

                @Override
                public void onProgressUpdated(int processedCount, int total, HSAppSysCache appSysCache) {
                    new StringBuilder("HSAppSysCache Scan onProgressUpdated, processedCount：").append(processedCount).append(", total：").append(total)
                            .append(", HSAppSysCache.getPackageName()：").append(appSysCache.getPackageName());
                    // Only records the package; systemProgress stays 0 until the scan succeeds or
                    // fails.
                    stats.scannedPackages.add(appSysCache.getPackageName());
                    stats.currentPackageName = appSysCache.getPackageName();
                }

                @Override
                public void onSucceeded(List<HSAppSysCache> appSysCaches) {
                    for (HSAppSysCache appSysCache : appSysCaches) {
                        if (!ignoredPackages.contains(appSysCache.getPackageName())) {
                            // Entries of 13 KiB (13,312 bytes) or less are dropped.
                            boolean invalidCache = appSysCache.getSize() <= 13 * 1024;
                            if (!invalidCache) {
                                // The cap is checked before adding, so the loop stops once 15
                                // entries are held, and later large entries are not reached.
                                if (scanResult.appSysCaches.size() >= maxResultCount) {
                                    break;
                                }

                                stats.systemJunkSize += appSysCache.getSize();
                                scanResult.appSysCaches.add(appSysCache);
                            }
                        }
                    }

                    stats.systemProgress = 25;
                    checkScanComplete();
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    // A failure still counts as a finished part, so one failing scanner does not
                    // block completion; the other three scanners behave the same way.
                    stats.systemProgress = 25;
                    checkScanComplete();
                    new StringBuilder("HSAppSysCache Scan Failed, failCode:").append(errorCode).append(", failMsg:").append(errorMessage);
                }
            };
            // The assignment stores the callback for the timeout to unregister, and passes the
            // same object to startScan.
            SysCacheCleanListener.Holder.getInstance().startScan(true, appSysCacheCallback = cleanCallback);

            // When memory is not shown, its 25 points are granted at once, so the scan can
            // complete without it.
            if (JunkPrefs.shouldShowMemory()) {
                AppMemoryScanner.ScannerHolder.getInstance().setFilter(AppFilterManager.getFilter());
                AppMemoryScanner.MemoryCleanCallback cleanListener = new AppMemoryScanner.MemoryCleanCallback() {
                    @Override
                    public void onProgressUpdated(int processedCount, int total, HSAppMemory appMemory) {

                        // Example: 3 of 12 processed gives 25 × 0.25 = 6.25, truncated to 6.
                        stats.memoryProgress = (int) (25f * ((float) processedCount / total));

                        if (appMemory.getSize() > 0) {
                            stats.scannedPackages.add(appMemory.getPackageName());
                            stats.currentPackageName = appMemory.getPackageName();
                            stats.memoryJunkSize += appMemory.getSize();
                            scanResult.appMemories.add(appMemory);
                        }
                        // This callback moves memoryProgress itself, so the last update can
                        // complete the whole scan.
                        checkScanComplete();
                        new StringBuilder("HSAppMemory Scan onProgressUpdated, processedCount：").append(processedCount).append(", total：").append(total)
                                .append(", HSAppMemory.getPackageName()：").append(appMemory.getPackageName());
                    }

                    @Override
                    public void onSucceeded(List<HSAppMemory> appMemories, long totalMemorySize) {
                        // Skips a second completion check when the last progress update already
                        // reached 25.
                        if (stats.memoryProgress != 25) {
                            stats.memoryProgress = 25;
                            checkScanComplete();
                        }
                    }

                    @Override
                    public void onFailed(int errorCode, String errorMessage) {
                        stats.memoryProgress = 25;
                        checkScanComplete();
                        new StringBuilder("HSAppMemory Scan Failed, failCode:").append(errorCode).append(", failMsg:").append(errorMessage);
                    }
                };
                AppMemoryScanner.ScannerHolder.getInstance().startScan(true, memoryCallback = cleanListener);
            } else {
                stats.memoryProgress = 25;
                checkScanComplete();
            }
            JunkCacheCleanListener.Holder.getInstance().startScan(appJunkCallback = new JunkCacheCleanListener.JunkCacheCleanCallback() {

                private List<JunkRule> junkRules;
                private Set<String> ignoredPackageSet;

                {
                    junkRules = JunkPrefs.getCacheIgnoreList();
                    ignoredPackageSet = JunkPrefs.getResidualIgnorePackages();
                }

                @Override
                public void onProgressUpdated(int processedCount, HSAppJunkCache appJunkCache) {
                    // Packages on the residual ignore set are skipped entirely.
                    if (ignoredPackageSet.contains(appJunkCache.getPackageName())) {
                        return;
                    }

                    for (JunkRule rule : junkRules) {
                        // A rule matches when its package equals the cache's package and its paths
                        // contain the cache's er value; a match skips the entry.
                        if (TextUtils.equals(rule.getPackageName(), appJunkCache.getPackageName()) && rule.getPaths().contains(appJunkCache.er)) {
                            return;
                        }
                    }

                    if (appJunkCache.getSize() > 0) {
                        stats.scannedPackages.add(appJunkCache.getPackageName());
                        stats.currentPackageName = appJunkCache.getPackageName();
                        stats.appJunkSize += appJunkCache.getSize();
                        scanResult.appJunkCaches.add(appJunkCache);

                        // appJunkProgress is unchanged here, so this call mainly keeps the stats
                        // tick queued; this part reaches 25 only in onSucceeded or onFailed.
                        checkScanComplete();
                        // The xv flag decides whether the size also counts toward cacheSize or
                        // toward residualSize.
                        if (appJunkCache.xv) {
                            stats.cacheSize += appJunkCache.getSize();
                        } else {
                            stats.residualSize += appJunkCache.getSize();
                        }
                    }
                    new StringBuilder("HSAppJunkCache Scan onProgressUpdated, processedCount：").append(processedCount)
                            .append(", HSAppJunkCache.getPackageName()：").append(appJunkCache.getPackageName());
                }

                @Override
                public void onSucceeded() {
                    stats.appJunkProgress = 25;
                    checkScanComplete();
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    stats.appJunkProgress = 25;
                    checkScanComplete();
                    new StringBuilder("HSAppJunkCache Scan Failed, failCode:").append(errorCode).append(", failMsg:").append(errorMessage);
                }
            });

            PathCacheCleanListener.Holder.getInstance().startScan(pathCacheCallback = new PathCacheCleanListener.PathCacheCleanCallback() {
                private List<String> ignoredPaths;

                {
                    ignoredPaths = JunkPrefs.getAdIgnoreList();
                }

                @Override
                public void onProgressUpdated(int processedCount, HSPathFileCache pathFileCache) {
                    // Entries whose xv value is on the ad ignore list are skipped.
                    if (ignoredPaths.contains(pathFileCache.xv)) {
                        return;
                    }

                    // Only entries with a positive as value are kept; that value feeds adJunkSize.
                    if (pathFileCache.as > 0) {
                        stats.scannedPackages.add(pathFileCache.er);
                        stats.currentPackageName = pathFileCache.er;
                        stats.adJunkSize += pathFileCache.as;
                        scanResult.pathFileCaches.add(pathFileCache);
                        checkScanComplete();
                    }

                    new StringBuilder("HSPathFileCache Scan onProgressUpdated, processedCount：").append(processedCount)
                            .append(", HSPathFileCache.getPath()：").append(pathFileCache.er);
                }

                @Override
                public void onSucceeded() {
                    stats.adProgress = 25;
                    checkScanComplete();
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                    stats.adProgress = 25;
                    checkScanComplete();
                    new StringBuilder("HSPathFileCache Scan Failed, failCode:").append(errorCode).append(", failMsg:").append(errorMessage);
                }
            });

            // Armed after all scanners start. If the total has not reached 100 within 60,000 ms,
            // the timeout ends the scan with whatever has been collected.
            handler.sendEmptyMessageDelayed(MSG_EXPIRE_LISTENERS, 60 * 1000);
        }
    }
}
