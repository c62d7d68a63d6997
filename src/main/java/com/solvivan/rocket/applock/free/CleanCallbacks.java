/*
 * Callback implementations for system-cache, memory, junk-cache and path-cache cleaning that take
 * no action on success or progress. Each onFailed only builds a line of text from the fail code
 * and message.
 */
package com.solvivan.rocket.applock.free;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;
import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;
import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;
import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

/**
 * Holds the clean callbacks as nested classes SysCacheCleanFailureCallback, SysCacheCleanFailureListener,
 * MemoryCleanFailureCallback, JunkCacheCleanFailureCallback and PathCacheCleanFailureCallback.
 */
public final class CleanCallbacks {
    /**
     * Full system-cache callback. The list of cleaned caches and the per-item progress values are
     * received and ignored, and only onFailed has a body.
     */
    public static final class SysCacheCleanFailureCallback implements SysCacheCleanListener.SysCacheCleanCallback {
        @Override
        public final void onSucceeded(List<HSAppSysCache> cleanedCaches) {

        }

        @Override
        public final void onProgressUpdated(int progress, int currentSize, HSAppSysCache cleaningSysCache) {

        }

        @Override
        public final void onFailed(int failCode, String failMsg) {
            // For example, fail code 3 with message "busy" builds "HSAppSysCache External Clean
            // Failed failCode:3 failMsg:busy".
            new StringBuilder("HSAppSysCache External Clean Failed failCode:").append(failCode).append(" failMsg:").append(failMsg);
        }
    }

    /**
     * Failure-only listener for the same system-cache clean, building the same text as the full
     * callback above.
     */
    public static final class SysCacheCleanFailureListener implements SysCacheCleanListener.SysCacheCleanFailListener {
        @Override
        public final void onFailed(int failCode, String failMsg) {
            new StringBuilder("HSAppSysCache External Clean Failed failCode:").append(failCode).append(" failMsg:").append(failMsg);
        }
    }

    /**
     * Memory clean callback: onSucceeded receives the released entries and the total released
     * size, and ignores both.
     */
    public static final class MemoryCleanFailureCallback implements AppMemoryScanner.MemoryCleanCallback {

        @Override
        public final void onSucceeded(List<HSAppMemory> releasedMemories, long totalReleaseSize) {

        }

        @Override
        public final void onProgressUpdated(int progress, int totalCount, HSAppMemory ongoingMemory) {

        }

        @Override
        public final void onFailed(int failCode, String failMsg) {
            // For example, fail code 2 with message "timeout" builds "HSAppMemoryManager Clean
            // Failed failCode:2 failMsg:timeout".
            new StringBuilder("HSAppMemoryManager Clean Failed failCode:").append(failCode).append(" failMsg:").append(failMsg);
        }
    }

    /**
     * Ignores progress and success. A failure only formats its code and message into text.
     */
    public static final class JunkCacheCleanFailureCallback implements JunkCacheCleanListener.JunkCacheCleanCallback {

        @Override
        public final void onProgressUpdated(int processedCount, HSAppJunkCache appJunkCache) {
        }

        @Override
        public final void onSucceeded() {

        }

        @Override
        public final void onFailed(int failCode, String failMsg) {
            new StringBuilder("HSAppJunkCache Clean Failed failCode:").append(failCode).append(" failMsg:").append(failMsg);
        }
    }

    /**
     * Ignores progress and success. A failure only formats its code and message into text.
     */
    public static final class PathCacheCleanFailureCallback implements PathCacheCleanListener.PathCacheCleanCallback {

        @Override
        public final void onProgressUpdated(int processedCount, HSPathFileCache pathFileCache) {
        }

        @Override
        public final void onSucceeded() {

        }

        @Override
        public final void onFailed(int failCode, String failMsg) {
            new StringBuilder("HSPathFileCache Clean Failed failCode:").append(failCode).append(" failMsg:").append(failMsg);
        }
    }
}
