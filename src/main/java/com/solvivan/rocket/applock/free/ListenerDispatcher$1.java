package com.solvivan.rocket.applock.free;

import com.tormerio.device.common.HSAppUsageInfo;

import java.util.List;

/**
 * Hands the result of a usage query to its session.
 */
public final class ListenerDispatcher$1 {
    private final ListenerDispatcher session;

    public ListenerDispatcher$1(ListenerDispatcher session) {
        this.session = session;
    }

    void onResult(List<HSAppUsageInfo> usageInfos) {
        session.dispatch(usageInfos);
    }
}
