package com.solvivan.rocket.applock.free;

import com.tormerio.device.clean.memory.HSAppMemory;

import java.util.List;

/**
 * Memory clean listener that ignores success and progress. Only a failure formats its code and
 * message.
 */
public final class CleanCallbacks$3 implements AppMemoryScanner.MemoryCleanCallback {

    @Override
    public final void onSucceeded(List<HSAppMemory> releasedMemories, long totalReleaseSize) {

    }

    @Override
    public final void onProgressUpdated(int progress, int totalCount, HSAppMemory ongoingMemory) {

    }

    @Override
    public final void onFailed(int failCode, String failMsg) {
        new StringBuilder("HSAppMemoryManager Clean Failed failCode:").append(failCode).append(" failMsg:").append(failMsg);
    }
}
