/*
 * Scans the system caches of the installed apps through the inherited run and deliver helpers and
 * reports the outcome to a SysCacheCleanCallback. A scan that throws delivers only onFailed. A
 * successful scan delivers one progress event per found cache when progress is asked for, and then
 * onSucceeded with the whole list. One shared instance lives in Holder.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.common.HSAppFilter;

import java.util.List;

/**
 * Scans the system cache of the installed apps (see HSAppSysCache.scan) in the background.
 */
public final class SysCacheCleanListener extends CallbackTaskRunner<SysCacheCleanListener.SysCacheCleanCallback> {

    public interface SysCacheCleanCallback {
        void onProgressUpdated(int processedCount, int totalCount, HSAppSysCache appSysCache);

        void onSucceeded(List<HSAppSysCache> appSysCaches);

        void onFailed(int failCode, String failMsg);
    }

    public interface SysCacheCleanFailListener {
        void onFailed(int failCode, String failMsg);
    }

    public static final class Holder {
        /**
         * Created by the JVM's class initialisation when Holder is first used, so getInstance
         * needs no locking.
         */
        private static final SysCacheCleanListener INSTANCE = new SysCacheCleanListener();

        public static SysCacheCleanListener getInstance() {
            return INSTANCE;
        }
    }

    /**
     * With progress, each app's cache is reported before the result.
     */
    public void startScan(final boolean withProgress, final SysCacheCleanCallback callback) {
        run(callback, new Runnable() {
            @Override
            public void run() {
                final List<HSAppSysCache> caches;
                try {
                    caches = HSAppSysCache.scan(HSApplication.getContext(), new HSAppFilter());
                } catch (final Exception e) {
                    deliver(callback, true, new Runnable() {
                        @Override
                        public void run() {
                            // The failure code is always 1 here, with the exception's text as the
                            // message.
                            callback.onFailed(1, e.toString());
                        }
                    });
                    // Returning here keeps onSucceeded from being delivered after onFailed.
                    return;
                }
                if (withProgress) {
                    for (int i = 0; i < caches.size(); i++) {
                        // Counts are 1-based: for 3 caches the events report 1 of 3, 2 of 3, then
                        // 3 of 3.
                        final int processed = i + 1;
                        final HSAppSysCache cache = caches.get(i);
                        deliver(callback, false, new Runnable() {
                            @Override
                            public void run() {
                                callback.onProgressUpdated(processed, caches.size(), cache);
                            }
                        });
                    }
                }
                // The final result is delivered with true, as the failure is, while progress
                // events use false.
                deliver(callback, true, new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceeded(caches);
                    }
                });
            }
        });
    }
}
