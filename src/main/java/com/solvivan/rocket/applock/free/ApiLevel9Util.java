/*
 * First concrete step of the ApiLevelUtil chain, built through ApiLevelUtil's package-private byte
 * constructor. It sets getDefaultRenderMode to 6, getFallbackLevel to 7 and enables a running
 * download notification.
 */
package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.app.DownloadManager;

@TargetApi(9)
public class ApiLevel9Util extends ApiLevelUtil {
    public ApiLevel9Util() {
        super((byte) 0);
    }

    @Override
    public final int getDefaultRenderMode() {
        return 6;
    }

    @Override
    public boolean enableDownloadNotification(DownloadManager.Request request) {
        request.setShowRunningNotification(true);
        return true;
    }

    @Override
    public final int getFallbackLevel() {
        return 7;
    }
}
