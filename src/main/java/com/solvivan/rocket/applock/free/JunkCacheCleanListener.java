/*
 * Runs app junk scanning and cleaning as background tasks through the inherited run, deliver and
 * post. startScan reports one progress step per found cache, numbered from 1, and then a single
 * success; if the scan throws, it reports failure code 1 and stops. cleanCache copies the given
 * list, cleans each entry, and hands the caches that freed space to its listener in one call. One
 * shared instance is reached through Holder or InstanceHolder.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.app.framework.HSApplication;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.common.HSAppFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans and cleans the app junk folders on shared storage (see HSAppJunkCache) in the
 * background.
 */
public final class JunkCacheCleanListener extends CallbackTaskRunner<JunkCacheCleanListener.JunkCacheCleanCallback> {

    public interface JunkCacheCleanCallback {
        void onProgressUpdated(int processedCount, HSAppJunkCache appJunkCache);

        void onSucceeded();

        void onFailed(int failCode, String failMsg);
    }

    public interface CacheCleanResultListener {
        void onCompleted(List<HSAppJunkCache> cleanedCaches);
    }

    /**
     * The instance is created when Holder is first loaded, which the JVM does once and
     * thread-safely.
     */
    public static final class Holder {
        private static final JunkCacheCleanListener INSTANCE = new JunkCacheCleanListener();

        public static JunkCacheCleanListener getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Returns the same object as Holder.getInstance().
     */
    public static final class InstanceHolder {
        public static JunkCacheCleanListener getInstance() {
            return Holder.INSTANCE;
        }
    }

    public void startScan(final JunkCacheCleanCallback callback) {
        run(callback, new Runnable() {
            @Override
            public void run() {
                List<HSAppJunkCache> caches;
                try {
                    // Any exception from the scan is caught so the callback still gets a final
                    // answer.
                    caches = HSAppJunkCache.scan(HSApplication.getContext(), new HSAppFilter());
                } catch (final Exception e) {
                    deliver(callback, true, new Runnable() {
                        @Override
                        public void run() {
                            // The return below skips all progress and success calls, so failure is
                            // the only callback after a scan error.
                            callback.onFailed(1, e.toString());
                        }
                    });
                    return;
                }
                for (int i = 0; i < caches.size(); i++) {
                    // Counting starts at 1: with three caches the steps carry 1, 2 and 3, and the
                    // last one equals caches.size().
                    final int processed = i + 1;
                    final HSAppJunkCache cache = caches.get(i);
                    // Progress steps pass false here; the two final deliveries, success and
                    // failure, pass true.
                    deliver(callback, false, new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgressUpdated(processed, cache);
                        }
                    });
                }
                // Sent after every progress step, and also when the scan found no caches at all.
                deliver(callback, true, new Runnable() {
                    @Override
                    public void run() {
                        callback.onSucceeded();
                    }
                });
            }
        });
    }

    /**
     * Deletes the given junk and reports the caches that freed any space.
     */
    public void cleanCache(List<HSAppJunkCache> caches, final CacheCleanResultListener listener) {
        // Copied now so that later changes to the caller's list cannot reach the background loop.
        final List<HSAppJunkCache> toClean = new ArrayList<>(caches);
        // This task has no scan callback, so null is passed; the result goes to listener instead.
        run(null, new Runnable() {
            @Override
            public void run() {
                final List<HSAppJunkCache> cleaned = new ArrayList<>();
                for (HSAppJunkCache cache : toClean) {
                    // Only a positive return counts: results 10, 0 and 5 report the first and
                    // third caches.
                    if (cache.clean() > 0) {
                        cleaned.add(cache);
                    }
                }
                // Posted once after the loop, so the listener gets the complete list in a single
                // call, empty if nothing was freed.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCompleted(cleaned);
                    }
                });
            }
        });
    }
}
