package com.solvivan.rocket.applock.free;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

import java.util.List;

/**
 * Does nothing on success or progress. Only a failure does any work, formatting its code and
 * message into text.
 */
public final class CleanCallbacks$1 implements SysCacheCleanListener.SysCacheCleanCallback {
    @Override
    public final void onSucceeded(List<HSAppSysCache> cleanedCaches) {

    }

    @Override
    public final void onProgressUpdated(int progress, int currentSize, HSAppSysCache cleaningSysCache) {

    }

    @Override
    public final void onFailed(int failCode, String failMsg) {
        new StringBuilder("HSAppSysCache External Clean Failed failCode:").append(failCode).append(" failMsg:").append(failMsg);
    }
}
