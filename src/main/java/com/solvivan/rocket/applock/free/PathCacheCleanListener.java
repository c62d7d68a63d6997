/*
 * Runs the path-rule scan and the cleaning off the caller's thread through CallbackTaskRunner and
 * hands the results back through callbacks. startScan reports each found folder as progress and
 * then success, or reports a failure if the scan throws. cleanPaths deletes from a copy of the
 * given list and posts the folders that were cleaned to a listener. Both go through one shared
 * instance reached through Holder.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

import java.util.ArrayList;
import java.util.List;

/**
 * Scans and cleans the junk folders that the path rule finds on shared storage (see
 * HSPathFileCache) in the background.
 */
public final class PathCacheCleanListener extends CallbackTaskRunner<PathCacheCleanListener.PathCacheCleanCallback> {

    public interface PathCacheCleanCallback {
        void onProgressUpdated(int processedCount, HSPathFileCache pathFileCache);

        void onSucceeded();

        void onFailed(int failCode, String failMsg);
    }

    public interface PathCacheCleanResultListener {
        void onCleaned(List<HSPathFileCache> cleanedCaches);
    }

    public static final class Holder {
        /**
         * Created when Holder is first used, so the first getInstance call builds the single
         * instance; InstanceHolder returns the same one.
         */
        private static final PathCacheCleanListener INSTANCE = new PathCacheCleanListener();

        public static PathCacheCleanListener getInstance() {
            return INSTANCE;
        }
    }

    public static final class InstanceHolder {
        public static PathCacheCleanListener getInstance() {
            return Holder.INSTANCE;
        }
    }

    public void startScan(final PathCacheCleanCallback callback) {
        run(callback, new Runnable() {
            @Override
            public void run() {
                List<HSPathFileCache> caches;
                try {
                    caches = HSPathFileCache.scan();
                } catch (final Exception e) {
                    deliver(callback, true, new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(1, e.toString());
                        }
                    });
                    return;
                }
                // Counts are one-based: with three folders the progress calls carry 1, 2 and 3,
                // each with its folder, before onSucceeded.
                for (int i = 0; i < caches.size(); i++) {
                    final int processed = i + 1;
                    final HSPathFileCache cache = caches.get(i);
                    deliver(callback, false, new Runnable() {
                        @Override
                        public void run() {
                            callback.onProgressUpdated(processed, cache);
                        }
                    });
                }
                // Only this last delivery and the failure pass true; the progress deliveries pass
                // false.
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
     * Deletes the content of the given folders and reports the ones that freed any space.
     */
    public void cleanPaths(List<HSPathFileCache> caches, final PathCacheCleanResultListener listener) {
        // Copied up front so changes the caller makes to its list afterwards do not reach the
        // background loop.
        final List<HSPathFileCache> toClean = new ArrayList<>(caches);
        run(null, new Runnable() {
            @Override
            public void run() {
                final List<HSPathFileCache> cleaned = new ArrayList<>();
                for (HSPathFileCache cache : toClean) {
                    if (cache.clean() > 0) {
                        cleaned.add(cache);
                    }
                }
                // The listener gets the whole result in one call, or an empty list when no folder
                // counted as cleaned.
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCleaned(cleaned);
                    }
                });
            }
        });
    }
}
