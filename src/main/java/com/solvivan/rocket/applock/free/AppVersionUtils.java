/*
 * Reads the app's version code and name from PackageManager and keeps each in a static field after
 * the first good lookup, so later calls skip the package query. It also answers session questions
 * from the "framework_session" preferences: whether this is the first session, and whether the
 * installed version code is higher than the one saved as the last version. isVersionAhead compares
 * two numeric version values from the framework. When either value is -1, it compares dotted
 * version names instead, turned into numbers by parseVersion.
 */
package com.solvivan.rocket.applock.free;

import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

public final class AppVersionUtils {
    /**
     * -1 means the code has not been read yet. It stays -1 if the lookup fails, so the next call
     * tries again.
     */
    private static int versionCode = -1;
    private static String versionName;

    // Turns "a.b.c" into a comparable number, each part cut to three digits.
    private static int parseVersion(String version) {
        int major = 0;
        if (!TextUtils.isEmpty(version)) {
            String[] split = version.split("[.]");
            // A name with fewer than three parts, such as "1.2", gives 0. A part that is not a
            // number makes Integer.valueOf throw NumberFormatException.
            if (split.length >= 3) {
                for (int i = 0; i < 3; i++) {
                    if (split[i].length() > 3) {
                        split[i] = split[i].substring(0, 3);
                    }
                }
                // For example "1.2.3" gives 1,002,003, and "1.2345.6" keeps "234" to give
                // 1,234,006.
                major = ((Integer.valueOf(split[0]).intValue() * 1000) * 1000) + (Integer.valueOf(split[1]).intValue() * 1000);
                major += Integer.valueOf(split[2]).intValue();
            }
        }
        return major;
    }

    public static boolean isFirstSession() {
        AppState instance = AppState.getInstance();
        // Gives false while AppState is not ready. Otherwise the stored session count must be
        // exactly 1, so a missing counter (0) and a second session (2) both give false.
        return instance.isReady() && 1 == PrefsStore.getPrefs(instance.context, "framework_session").getInt("hs.app.session.total_session_count", 0);
    }

    public static boolean isFirstLaunch() {
        return HSApplication.fe().as == 1;
    }

    public static int getVersionCode() {
        if (versionCode >= 0) {
            return versionCode;
        }
        PackageManager packageManager = HSApplication.xv().getPackageManager();
        try {
            versionCode = packageManager.getPackageInfo(HSApplication.xv().getPackageName(), 16384).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName() {
        // A null or empty cached name starts a new lookup. A lookup that yields a null or empty
        // name returns null, so every later call repeats the query.
        if (!TextUtils.isEmpty(versionName)) {
            return versionName;
        }
        PackageManager packageManager = HSApplication.xv().getPackageManager();
        try {
            versionName = packageManager.getPackageInfo(HSApplication.xv().getPackageName(), 16384).versionName;
            if (versionName == null) {
                return null;
            }
            if (versionName.length() <= 0) {
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static boolean isVersionAhead() {
        int version = HSApplication.fe().er;
        int otherVersion = HSApplication.yf().er;
        // Both sides switch to parsed names together so they are measured on the same scale. For
        // example, "2.0.0" gives 2,000,000, which beats "1.9.9" at 1,009,009.
        if (version == -1 || otherVersion == -1) {
            version = parseVersion(HSApplication.fe().xv);
            otherVersion = parseVersion(HSApplication.yf().xv);
        }
        return version > otherVersion;
    }

    public static boolean isUpgraded() {
        AppState instance = AppState.getInstance();
        if (instance.isReady()) {
            VersionInfo versionInfo = VersionInfo.parse(PrefsStore.getPrefs(instance.context, "framework_session").getString("hs.app.session.LAST_VERSION_INFO", null));
            // Gives false when no saved record is parsed (null). It also gives false when
            // getVersionCode is still -1 after a failed lookup, since -1 cannot be higher than a
            // stored code.
            if (versionInfo != null && getVersionCode() > versionInfo.versionCode) {
                return true;
            }
        }
        return false;
    }
}
