package com.solvivan.rocket.applock.free;

import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

/**
 * Ignores progress and success. A failure only formats its code and message into text.
 */
public final class CleanCallbacks$4 implements JunkCacheCleanListener.JunkCacheCleanCallback {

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
