package com.solvivan.rocket.applock.free;

/**
 * Listener for failures only. It formats the code and message into text.
 */
public final class CleanCallbacks$2 implements SysCacheCleanListener.SysCacheCleanFailListener {
    @Override
    public final void onFailed(int failCode, String failMsg) {
        new StringBuilder("HSAppSysCache External Clean Failed failCode:").append(failCode).append(" failMsg:").append(failMsg);
    }
}
