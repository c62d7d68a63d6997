/*
 * Scans the running apps that pass the current filter and kills the processes of a chosen list, on
 * tasks started through run. A scan reads the filter once at its start, sums the app sizes, and
 * can report each app before the final result. A clean works on a copy of the list and keeps going
 * when one kill fails. Results reach callers through deliver, and the cleaning flag is set while a
 * clean is under way. Progress reports pass false to deliver, and the success and failure reports
 * pass true.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.memory.HSAppMemory;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans the running apps that the filter keeps, with their memory, and boosts them by killing
 * their background processes (see CallbackTaskRunner: removeCallback stops the reports to a
 * callback whose task is still running).
 */
public final class AppMemoryScanner extends CallbackTaskRunner<AppMemoryScanner.MemoryCleanCallback> {
    /**
     * Volatile so that a filter set on one thread is seen by scan tasks started on another.
     * setFilter never stores null, so scans can pass it on without a check.
     */
    private volatile HSAppFilter filter = new HSAppFilter();
    /**
     * True from the moment a clean is queued until its loop has finished. It is cleared before the
     * success report goes out.
     */
    private volatile boolean cleaning;

    public interface MemoryCleanCallback {
        void onProgressUpdated(int processedCount, int totalCount, HSAppMemory appMemory);

        void onSucceeded(List<HSAppMemory> appMemories, long totalSize);

        void onFailed(int failCode, String failMsg);
    }

    public interface CleanFinishCallback {
        void onFinished(long cleanedSize);
    }

    /**
     * Holder idiom: the single instance is built the first time this class is loaded, so the first
     * getInstance call creates it.
     */
    public static final class ScannerHolder {
        private static final AppMemoryScanner INSTANCE = new AppMemoryScanner();

        public static AppMemoryScanner getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the same instance as ScannerHolder.
     */
    public static final class Holder {
        public static AppMemoryScanner getInstance() {
            return ScannerHolder.INSTANCE;
        }
    }

    public void setFilter(HSAppFilter filter) {
        // A null filter is replaced by a default HSAppFilter, so the field is never null.
        this.filter = filter != null ? filter : new HSAppFilter();
    }

    public void setAppFilter(HSAppFilter filter) {
        setFilter(filter);
    }

    public void setConfig(HSAppFilter filter) {
        setFilter(filter);
    }

    public void init(HSAppFilter filter) {
        setFilter(filter);
    }

    /**
     * Starts a scan that reports to the callback.
     */
    public void addCallback(MemoryCleanCallback callback) {
        startScan(false, callback);
    }

    public boolean isCleaning() {
        return cleaning;
    }

    public void startScan(MemoryCleanCallback callback) {
        startScan(false, callback);
    }

    /**
     * With progress, each scanned app is reported before the result.
     */
    public void startScan(final boolean withProgress, final MemoryCleanCallback callback) {
        // Reads the filter once, before the task is queued, so a setFilter call during a running
        // scan does not change which apps that scan queries.
        final HSAppFilter scanFilter = filter;
        run(callback, new Runnable() {
            @Override
            public void run() {
                final List<HSAppMemory> apps;
                try {
                    apps = HSAppMemory.queryRunningApps(HSApplication.getContext(), scanFilter);
                } catch (Exception e) {
                    // A failed query is reported with code 1 and the exception text. The return
                    // means no success report follows.
                    reportFailure(callback, 1, e.toString());
                    return;
                }
                long totalSize = 0;
                // Example: sizes 100 and 250 with progress on give reports (1, 2) and (2, 2), then
                // a success report with a total of 350.
                for (int i = 0; i < apps.size(); i++) {
                    totalSize += apps.get(i).getSize();
                    if (withProgress) {
                        reportProgress(callback, i + 1, apps.size(), apps.get(i));
                    }
                }
                reportSuccess(callback, apps, totalSize);
            }
        });
    }

    public void cleanMemory(List<HSAppMemory> apps, MemoryCleanCallback callback) {
        clean(apps, callback, null);
    }

    public void cleanMemory(List<HSAppMemory> apps, CleanFinishCallback callback) {
        clean(apps, null, callback);
    }

    public void startClean(List<HSAppMemory> apps, MemoryCleanCallback callback) {
        clean(apps, callback, null);
    }

    private void clean(List<HSAppMemory> apps, final MemoryCleanCallback callback, final CleanFinishCallback finishCallback) {
        // Copies the list so that later changes by the caller do not affect the running clean. A
        // null list throws here, in the caller's thread, before cleaning is set.
        final List<HSAppMemory> toClean = new ArrayList<>(apps);
        cleaning = true;
        run(callback, new Runnable() {
            @Override
            public void run() {
                List<HSAppMemory> cleaned = new ArrayList<>();
                long cleanedSize = 0;
                for (int i = 0; i < toClean.size(); i++) {
                    HSAppMemory app = toClean.get(i);
                    try {
                        // A kill that throws is only logged. That app is left out of the cleaned
                        // list and the size, but its progress report is still sent. Example: with
                        // three apps where the second fails, the reports are 1/3, 2/3 and 3/3,
                        // then a success report with two apps.
                        app.kill(HSApplication.getContext());
                        cleaned.add(app);
                        cleanedSize += app.getSize();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    reportProgress(callback, i + 1, toClean.size(), app);
                }
                cleaning = false;
                reportSuccess(callback, cleaned, cleanedSize);
                if (finishCallback != null) {
                    // Copies the size into a final local so the posted Runnable can capture it.
                    // The finish callback runs after the success report has been handed to
                    // deliver.
                    final long size = cleanedSize;
                    post(new Runnable() {
                        @Override
                        public void run() {
                            finishCallback.onFinished(size);
                        }
                    });
                }
            }
        });
    }

    private void reportProgress(final MemoryCleanCallback callback, final int processed, final int total, final HSAppMemory app) {
        deliver(callback, false, new Runnable() {
            @Override
            public void run() {
                callback.onProgressUpdated(processed, total, app);
            }
        });
    }

    private void reportSuccess(final MemoryCleanCallback callback, final List<HSAppMemory> apps, final long totalSize) {
        deliver(callback, true, new Runnable() {
            @Override
            public void run() {
                callback.onSucceeded(apps, totalSize);
            }
        });
    }

    private void reportFailure(final MemoryCleanCallback callback, final int code, final String message) {
        deliver(callback, true, new Runnable() {
            @Override
            public void run() {
                callback.onFailed(code, message);
            }
        });
    }
}
