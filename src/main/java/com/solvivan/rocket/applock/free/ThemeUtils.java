/*
 * Static helpers for lock-screen themes: the theme package name saved in preferences, a validity
 * check for theme package names, loading a theme's Resources from a .theme file on external
 * storage, and a bitmap sample size. loadThemeResources points a new AssetManager at that file
 * through reflection and wraps it in Resources, so a theme's resources can be read without the
 * package being installed.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.io.File;
import java.lang.reflect.Method;

final public class ThemeUtils {
    public static final String DEFAULT_THEME_PACKAGE_NAME = "com.solvivan.rocket.applock.free";
    /**
     * Names without this prefix are rejected, and loadThemeResources removes this many leading
     * characters to get the theme id.
     */
    private static final String THEME_PACKAGE_NAME_PREFIX = "com.oneapp.max.applock.theme.";

    public static boolean isValidThemePackage(String packageName) {
        if (TextUtils.isEmpty(packageName) || !packageName.contains(THEME_PACKAGE_NAME_PREFIX)) {
            return false;
        } else {
            boolean isThemePackageExist = false;
            // The emoji theme counts as valid when its file loads. If it does not load, it falls
            // through to the installed-package check like every other name, where
            // NameNotFoundException leaves the result false.
            if (packageName.equals("com.oneapp.max.applock.theme.emoji")
                    && ThemeUtils.loadThemeResources(packageName) != null) {
                isThemePackageExist = true;
            } else {
                try {
                    HSApplication.xv().getPackageManager().getPackageInfo(packageName, 0);
                    isThemePackageExist = true;
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return isThemePackageExist;
        }
    }

    public static String getThemePackageName() {
        // Returns the default package name when none has been saved.
        return PrefsStore.getInstance(HSApplication.xv(), "optimizer_app_lock_theme").getString("PREF_KEY_APP_LOCK_THEME_PACKAGE_NAME", DEFAULT_THEME_PACKAGE_NAME);
    }

    public static Resources loadThemeResources(String themePackageName) {
        // Assumes the name begins with the prefix; for example, the emoji package name gives the
        // id emoji and the file emoji.theme. A name shorter than the prefix makes substring throw.
        String themeId = themePackageName.substring(
                THEME_PACKAGE_NAME_PREFIX.length());
        String resourceFileName = themeId + ".theme";
        Context context = HSApplication.xv();
        // Path: external storage root, then Android/data/<this app's
        // package>/AppLockThemesResource/<id>.theme.
        String themeFilePath = Environment.getExternalStorageDirectory().getAbsolutePath()
                + File.separator
                + "Android"
                + File.separator
                + "data"
                + File.separator
                + context.getPackageName()
                + File.separator
                + "AppLockThemesResource"
                + File.separator
                + resourceFileName;
        boolean themeFileExit = new File(themeFilePath).exists();
        if (!themeFileExit) {
            new StringBuilder("Theme ").append(resourceFileName).append(" is not exits in sdCard");
            return null;
        }

        Resources resources = null;
        try {

            // Any reflection or construction failure is printed and null is returned. The new
            // Resources copies this app's display metrics and configuration, so density and locale
            // lookups match.
            AssetManager assetManager = AssetManager.class.newInstance();

            Method method = assetManager.getClass().getMethod(
                    "addAssetPath", String.class);
            method.invoke(assetManager, themeFilePath);
            Resources resource = context.getResources();
            resources = new Resources(assetManager,
                    resource.getDisplayMetrics(), resource.getConfiguration());
            new StringBuilder("Theme ").append(resourceFileName).append(" resource created");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resources;
    }

    /**
     * options must already hold a bounds-only decode. Example: a 4320x7680 image with a 1080x1920
     * request gives halves 2160x3840. At 1, both halves are larger, so the size doubles to 2. At
     * 2, 3840/2 = 1920 is not above 1920, so it stops and returns 2.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {

        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        new StringBuilder("calculateInSampleSize() reqWidth is ").append(reqHeight)
                .append("___ reqHeight is ").append(reqHeight)
                .append(" __screen height is ").append(height)
                .append(" ____ width is ").append(width);
        // An image that is no larger than the request in both dimensions, or has a zero or
        // negative size, keeps 1.
        if (height > reqHeight || width > reqWidth) {

            int halfWidth = width / 2;
            int halfHeight = height / 2;
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / inSampleSize) > reqHeight
                    && (halfWidth / inSampleSize) > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }
}
