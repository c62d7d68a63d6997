package com.solvivan.rocket.applock.free;

import android.annotation.TargetApi;
import android.content.Context;
import android.webkit.CookieManager;

@TargetApi(21)
public class ApiLevelUtilV21 extends ApiLevel19Util {
    /**
     * From API 21 the cookie manager syncs by itself, so no CookieSyncManager is created.
     */
    @Override
    public CookieManager getCookieManager(Context context) {
        if (isSystemUid()) {
            return null;
        }
        try {
            return CookieManager.getInstance();
        } catch (Throwable th) {
            AdsServiceLocator.getErrorReporter().zza(th, "ApiLevelUtil.getCookieManager");
            return null;
        }
    }
}
