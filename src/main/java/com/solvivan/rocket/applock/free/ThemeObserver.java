/*
 * On each change, reloads the theme named in preferences through applyTheme while
 * AppLockController's enabled flag is set; otherwise it resets the shared cache.
 */
package com.solvivan.rocket.applock.free;

import android.database.ContentObserver;
import android.os.Handler;

public final class ThemeObserver extends ContentObserver {
    final AppLockThemeManager manager;

    public ThemeObserver(AppLockThemeManager appLockThemeManager, Handler handler) {
        super(handler);
        this.manager = appLockThemeManager;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        if (AppLockController.getInstance().enabled.get()) {
            this.manager.applyTheme(ThemeUtils.getThemePackageName());
        } else {
            this.manager.themeInfo.reset();
        }
    }
}
