/*
 * Answers device questions for the app lock using system services reached through HSApplication's
 * context: screen, accounts, call state, installed packages and config switches. Several public
 * methods only return another method's result, so each alias and its target always agree. The
 * installer checks share PACKAGE_INSTALLERS, and the recommended-app list from AppConfigList is
 * filtered against installed packages.
 */
package com.solvivan.rocket.applock.free;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Facts about the device that the app lock and its screens ask for.
 */
public final class DeviceUtils {
    /**
     * Matched exactly by isSystemUiPackage; null or any other name gives false.
     */
    private static final String SYSTEM_UI = "com.android.systemui";
    /**
     * Both installer packages are checked in order; adding an entry here changes
     * isPackageInstallerLockable and isPackageInstallerPackage alike.
     */
    private static final String[] PACKAGE_INSTALLERS = {"com.android.packageinstaller", "com.google.android.packageinstaller"};

    public static int dpToPx(int dp) {
        // Rounds to the nearest pixel using the system display density, not the app's resources:
        // 16 dp at density 2.625 is exactly 42 px.
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static boolean isTablet() {
        // Uses the smallest width, so the answer does not change with rotation; a 600 dp device
        // counts as a tablet.
        return HSApplication.getContext().getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public static boolean isScreenOn() {
        PowerManager powerManager = (PowerManager) HSApplication.getContext().getSystemService(Context.POWER_SERVICE);
        // isInteractive exists from API 20 (KITKAT_WATCH); older releases fall back to isScreenOn.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH ? powerManager.isInteractive() : powerManager.isScreenOn();
    }

    /**
     * Whole seconds, such as "12s".
     */
    public static String formatDuration(long millis) {
        // Integer division truncates toward zero: 12999 ms gives "12s" and 999 ms gives "0s".
        return (millis / 1000) + "s";
    }

    /**
     * The first Google account on the device, or null.
     */
    public static Account getGoogleAccount() {
        Account[] accounts = AccountManager.get(HSApplication.getContext()).getAccountsByType("com.google");
        // An empty array, when no account of that type is present, yields null, so callers must
        // check.
        return accounts.length > 0 ? accounts[0] : null;
    }

    public static Account getAccount() {
        return getGoogleAccount();
    }

    public static Account getPrimaryAccount() {
        return getGoogleAccount();
    }

    /**
     * The status bar pull-down can be locked up to Android 8.1.
     */
    public static boolean isSystemUiLockable() {
        // P is API 28, so this is true through API 27 and false from Android 9 on.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.P;
    }

    public static boolean isSystemUiAvailable() {
        return isSystemUiLockable();
    }

    public static boolean isNotched() {
        return isSystemUiLockable();
    }

    public static boolean isPackageInstallerLockable() {
        PackageManager packageManager = HSApplication.getContext().getPackageManager();
        for (String installer : PACKAGE_INSTALLERS) {
            try {
                packageManager.getPackageInfo(installer, 0);
                // One installed installer is enough; a missing package throws
                // NameNotFoundException, which moves on to the next name.
                return true;
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return false;
    }

    public static boolean isPackageInstallerAvailable() {
        return isPackageInstallerLockable();
    }

    public static boolean canLockPackageInstaller() {
        return isPackageInstallerLockable();
    }

    public static boolean needsPackageInstaller() {
        return isPackageInstallerLockable();
    }

    public static boolean isSystemUiPackage(String packageName) {
        return SYSTEM_UI.equals(packageName);
    }

    public static boolean isPackageInstallerPackage(String packageName) {
        for (String installer : PACKAGE_INSTALLERS) {
            if (installer.equals(packageName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Of the package installer only the uninstall screens are locked.
     */
    public static boolean shouldRedirectInstaller(String packageName, String className) {
        // packageName is not read; the match is case-sensitive, so "UninstallerActivity" gives
        // true and "uninstall" or a null class gives false.
        return className != null && className.contains("Uninstall");
    }

    /**
     * True while a phone or VoIP call is going on.
     */
    public static boolean isAvoidLockEnabled() {
        AudioManager audioManager = (AudioManager) HSApplication.getContext().getSystemService(Context.AUDIO_SERVICE);
        int mode = audioManager.getMode();
        // A ringing phone is MODE_RINGTONE and so gives false.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    public static boolean isConditionalSkipEnabled() {
        return isAvoidLockEnabled();
    }

    public static boolean isSceneSupported() {
        return AutopilotTopicConfig.getBoolean("topic-72jvhpiyp", "if_scenes_exist", false);
    }

    /**
     * A scene other than the default one is switched on.
     */
    public static boolean isSceneEnabled() {
        // TextUtils.equals is null-safe, so a null current scene also counts as enabled.
        return !TextUtils.equals("Default_-1", SceneManager.getInstance().getCurrentScene());
    }

    public static boolean isExpressAdSupported() {
        return RemoteConfig.getBoolean(false, "Application", "Modules", "AppLock", "ExpressAd", "Enable");
    }

    /**
     * How many of the recommended apps the set-up guide selects at most.
     */
    public static int getSuggestLimit() {
        return RemoteConfig.getInt(5, "Application", "Modules", "AppLock", "SuggestLimit");
    }

    /**
     * The apps the config recommends to lock, each a map with its "PackageName" and
     * "DescriptionType".
     */
    public static List<Map<String, String>> getPackageInfoMaps() {
        return AppConfigList.getInstance().getList("Application", "Modules", "AppLock", "RecommendApps");
    }

    /**
     * The recommended apps that are installed.
     */
    public static List<Map<String, String>> getInstalledAppList() {
        // A new list is built, so the config list is left unchanged and its order is kept.
        List<Map<String, String>> installed = new ArrayList<>();
        PackageManager packageManager = HSApplication.getContext().getPackageManager();
        for (Map<String, String> app : getPackageInfoMaps()) {
            try {
                packageManager.getPackageInfo(ConfigReader.getString(app, "", "PackageName"), 0);
                installed.add(app);
            } catch (PackageManager.NameNotFoundException ignored) {
            }
        }
        return installed;
    }

    /**
     * The average color of the bitmap's opaque pixels, sampled on a grid of at most 32 x 32.
     */
    public static int getDominantColor(Bitmap bitmap) {
        long red = 0;
        long green = 0;
        long blue = 0;
        int count = 0;
        // Integer division gives the stride: a 64 x 64 bitmap uses step 2 and samples 32 x 32
        // pixels, while anything under 32 wide reads every column.
        int stepX = Math.max(1, bitmap.getWidth() / 32);
        int stepY = Math.max(1, bitmap.getHeight() / 32);
        for (int x = 0; x < bitmap.getWidth(); x += stepX) {
            for (int y = 0; y < bitmap.getHeight(); y += stepY) {
                int pixel = bitmap.getPixel(x, y);
                // Strictly above 128, so pixels with alpha exactly 128 are left out.
                if (Color.alpha(pixel) > 128) {
                    red += Color.red(pixel);
                    green += Color.green(pixel);
                    blue += Color.blue(pixel);
                    count++;
                }
            }
        }
        // With no opaque pixel, count stays 0 and 0 is returned instead of dividing by zero;
        // otherwise Color.rgb makes the result opaque.
        return count == 0 ? 0 : Color.rgb((int) (red / count), (int) (green / count), (int) (blue / count));
    }
}
