/*
 * Keeps one ThemeDrawableCache for the lock screen and reloads it from a theme package's
 * resources. For the default package, applyTheme only resets the cache. For any other package it
 * loads the resources, a portrait background, a landscape background scaled to the screen and two
 * colour values. It then loads either the pattern-dot drawables or the number-pad drawables,
 * depending on the cache's themeVersion. In every case a finally block sends the local broadcast
 * NOTIFICATION_NAME_THEME_RESOURCE_CHANGED, so listeners redraw even after an early return or a
 * failed load.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.database.ContentObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.module.appprotect.AppLockProvider;

public class AppLockThemeManager {
    private volatile static AppLockThemeManager instance;
    /**
     * Built on the first getInstance call from the saved theme package name, the current lock
     * style and LockProcessor's needsLockScreen result.
     */
    public ThemeDrawableCache themeInfo = new ThemeDrawableCache(ThemeUtils.getThemePackageName(), AppLockProvider.getLockStyle(), LockProcessor.getInstance().needsLockScreen());
    public ContentObserver packageObserver;
    public ContentObserver themeObserver;

    private AppLockThemeManager() {

    }

    public static AppLockThemeManager getInstance() {
        if (instance == null) {
            synchronized (AppLockThemeManager.class) {
                if (instance == null) {
                    instance = new AppLockThemeManager();
                }
            }
        }
        return instance;
    }

    public final void applyTheme(String themePackageName) {
        try {
            // The default package needs no loading; the cache is reset and the finally block still
            // sends the broadcast.
            if (TextUtils.equals("com.solvivan.rocket.applock.free", themePackageName)) {
                this.themeInfo.reset();
                return;
            }

            try {

                // The getIdentifier lookups below read resources under this package name.
                this.themeInfo.packageName = themePackageName;
                new StringBuilder("AppLockTheme initOrUpdateLockInfo() themePackageName = ").append(this.themeInfo.packageName);
                if (TextUtils.equals("com.solvivan.rocket.applock.free", this.themeInfo.packageName)) {
                    this.themeInfo.reset();
                }else{
                    themeInfo.initResources();
                    themeInfo.loadBackground();
                    if (!this.themeInfo.useDefaultTheme) {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        // The first decode reads only the image size into options.outWidth and
                        // options.outHeight, so the sample size can be chosen before any pixels
                        // are allocated.
                        options.inJustDecodeBounds = true;
                        if(themeInfo.themeResources == null) {
                            themeInfo.initResources();
                        }
                        BitmapFactory.decodeResource(themeInfo.themeResources,
                                themeInfo.themeResources.getIdentifier("theme_background_land", "drawable",
                                        themeInfo.packageName), options);
                        // The sample size is a power of two measured against the screen size; see
                        // calculateInSampleSize for an example.
                        options.inSampleSize = ThemeUtils.calculateInSampleSize(options, BitmapUtils.getScreenWidth(),
                                BitmapUtils.getScreenHeight());
                        options.inJustDecodeBounds = false;
                        Bitmap bmpBackground = BitmapFactory.decodeResource(themeInfo.themeResources,
                                themeInfo.themeResources.getIdentifier("theme_background_land", "drawable",
                                        themeInfo.packageName), options);
                        // If the landscape image is missing or fails to decode, the portrait
                        // background is reused, and it is loaded first if it has not been loaded
                        // yet.
                        if (bmpBackground == null) {
                            if (themeInfo.portraitBackground == null) {
                                themeInfo.loadBackground();
                            }
                            themeInfo.fallbackBackground = themeInfo.portraitBackground;
                        } else {
                            themeInfo.fallbackBackground = new BitmapDrawable(bmpBackground);
                        }
                    }
                    if(themeInfo.themeResources == null) {
                        themeInfo.initResources();
                    }
                    try {
                        // dotRadius gets the theme's colour value named locked_app_name_top_color.
                        // If the lookup throws, for example because getIdentifier returned 0 for a
                        // theme without it, the app's own R.color.mf is used instead.
                        themeInfo.dotRadius = themeInfo.themeResources
                                .getColor(themeInfo.themeResources.getIdentifier(
                                        "locked_app_name_top_color", "color",
                                        themeInfo.packageName));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        themeInfo.dotRadius = HSApplication.xv().getResources()
                                .getColor(R.color.mf);
                    }
                    if(themeInfo.themeResources == null) {
                        themeInfo.initResources();
                    }
                    try {
                        // dotSpacing gets the middle colour in the same way, but falls back to -1
                        // instead of an app resource.
                        themeInfo.dotSpacing = themeInfo.themeResources
                                .getColor(themeInfo.themeResources
                                        .getIdentifier(
                                                "locked_app_name_middle_color",
                                                "color", themeInfo.packageName));
                    } catch (Exception e3) {
                        e3.printStackTrace();
                        themeInfo.dotSpacing = -1;
                    }
                    // Version 101 releases the number drawables and loads dots, colours and line
                    // width, and 102 clears the dots and loads the number pad. Any other value
                    // leaves the drawables as they are.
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
            } catch (Exception e4) {
                // Any failure while loading is only printed, so the cache can be left partly
                // updated with the new package name.
                e4.printStackTrace();

            }

        } finally {
            // Runs on every path, including the default-theme return and caught exceptions.
            LocalBroadcastManager.getInstance(HSApplication.xv()).sendBroadcast(new Intent("NOTIFICATION_NAME_THEME_RESOURCE_CHANGED"));
        }
    }
}
