/*
 * A content observer that, on each change, refreshes the lock-pad drawables in the shared theme
 * cache when the default theme is active. It reads the current lock style from AppLockProvider
 * into themeVersion. Style 101 reloads the pattern dots and colours, and style 102 reloads the
 * number pad, in the same sequences applyTheme uses. It then always broadcasts
 * NOTIFICATION_NAME_THEME_RESOURCE_CHANGED.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.database.ContentObserver;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;

public final class PackageObserver extends ContentObserver {
    /**
     * themeInfo is read from this manager on every change, so a replaced cache object is picked
     * up.
     */
    final AppLockThemeManager manager;

    public PackageObserver(AppLockThemeManager appLockThemeManager, Handler handler) {
        super(handler);
        this.manager = appLockThemeManager;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (TextUtils.equals("com.solvivan.rocket.applock.free", this.manager.themeInfo.packageName)) {
            ThemeDrawableCache themeInfo = this.manager.themeInfo;
            // Updated before the switch, so a style other than 101 or 102 records the new version
            // but loads nothing.
            themeInfo.themeVersion = AppLockProvider.getLockStyle();
            switch (themeInfo.themeVersion) {
                case 101:
                    themeInfo.releaseDrawables();
                    themeInfo.loadNormalDots();
                    themeInfo.loadConnectingDots();
                    themeInfo.loadWrongDots();
                    themeInfo.loadDotPasswordConfirm();
                    themeInfo.loadConnectingColor();
                    themeInfo.loadPasswordConfirmColor();
                    themeInfo.loadPasswordWrongColor();
                    themeInfo.loadLineWidth();
                    break;
                case 102:
                    themeInfo.clearDots();
                    themeInfo.loadNormalNumbers();
                    themeInfo.loadClickingNumbers();
                    themeInfo.loadInputAreaNormal();
                    themeInfo.loadInputAreaWhenInputting();
                    themeInfo.loadInputAreaPasswordConfirm();
                    themeInfo.loadInputAreaPasswordWrong();
                    themeInfo.loadDeleteNormal();
                    themeInfo.loadDeleteClicking();
                    themeInfo.loadNumber0Normal();
                    themeInfo.loadNumber0Clicking();
                    break;
            }
        }
        // Sent for non-default themes too, even though their drawables were not touched.
        LocalBroadcastManager.getInstance(HSApplication.xv()).sendBroadcast(new Intent("NOTIFICATION_NAME_THEME_RESOURCE_CHANGED"));
    }
}
