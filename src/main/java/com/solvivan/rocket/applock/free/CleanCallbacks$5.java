package com.solvivan.rocket.applock.free;

import com.tormerio.device.clean.junk.cache.nonapp.pathrule.HSPathFileCache;

/**
 * Ignores progress and success. A failure only formats its code and message into text.
 */
public final class CleanCallbacks$5 implements PathCacheCleanListener.PathCacheCleanCallback {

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
