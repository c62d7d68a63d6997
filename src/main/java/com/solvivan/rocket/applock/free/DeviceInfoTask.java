/*
 * Runnable that records usage and device analytics. It logs an install-age event on days 1 and 6.
 * After the first session it also reports overlay permission, a hardware profile once per install,
 * and whether any configured other app is installed. State lives in two PrefsStore files: the
 * installation date it reads and the hardware-recorded flag it writes.
 */
package com.solvivan.rocket.applock.free;

import android.app.KeyguardManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tormerio.app.framework.HSApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class DeviceInfoTask implements Runnable {
    public final void run() {
        long currentTime = System.currentTimeMillis();
        // The -1 default covers a missing installation date, which the positive check below then
        // skips.
        long instalationTime = PrefsStore.get(HSApplication.xv(), "optimizer_app_info").getLong("PREF_KEY_INSTALLATION_DATE", -1);
        if (instalationTime > 0) {
            long timeIntervalMillis = currentTime - instalationTime;
            // Integer division by 86400000 ms per day truncates; for example, installed 30 hours
            // ago gives 108000000 / 86400000 = 1, which logs OPEN_DAY_1. Each run on such a day
            // logs it again.
            long days = timeIntervalMillis / 86400000;
            if (days == 1 || days == 6) {
                Analytics.logEventWithParams("OPEN_DAY_" + days, null);
            }
        }
        // Nothing below runs until AppLockScene reports more than one session.
        if (AppLockScene.getSessionCount() > 1) {
            if (FloatWindowPermission.isOverlayPermitted()) {
                AnalyticsTracker.logEvent("Floating_Window_Authorized");
            }
            PrefsStore prefs = PrefsStore.get(HSApplication.xv(), "optimizer_analytics");
            // The flag is written only after Device_Info is logged, so the profile is sent once
            // per stored preferences.
            if (!prefs.getBoolean("PREF_KEY_HAVE_RECORD_HARDWARE_INFO", false)) {
                long totalMemoryByte = MemoryUtils.getTotalMemory();
                Map<String, String> params = new HashMap();
                params.put("Memory_Size", DeviceInfoUtils.formatSize(totalMemoryByte));
                params.put("Storage_Size", DeviceInfoUtils.formatSize(Environment.getDataDirectory().getTotalSpace()));
                // Height comes first, for example "1920 * 1080".
                params.put("Resolution", "" + getScreenHeight() + " * " + getScreenWidth());
                // Multiplying by 1.0f forces float division; used memory over total, such as 0.37,
                // becomes the bucket "30%-40%".
                params.put("Memory_Ratio", DeviceInfoUtils.formatRatio((totalMemoryByte - MemoryUtils.queryAvailableMemory()) * 1.0f / totalMemoryByte));
                // The empty suffix matches the process named exactly as the app package.
                params.put("Product_Memory_Ratio", DeviceInfoUtils.formatRatio(DeviceInfoUtils.getProcessMemory("") * 1.0f / totalMemoryByte));
                params.put("Screen_Type", isTabletUI() ? "Tablet" : "Phone");
                // isKeyguardSecure is available from API 16, so older devices omit
                // Screen_Lock_Type.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    params.put("Screen_Lock_Type", ((KeyguardManager) HSApplication.xv().getSystemService(Context.KEYGUARD_SERVICE)).isKeyguardSecure() ? "Lock" : "UnLock");
                }
                AnalyticsTracker.logEventWithParams("Device_Info", params);
                prefs.putBoolean("PREF_KEY_HAVE_RECORD_HARDWARE_INFO", true);
            }
            String[] keys = new String[]{"Application", "OtherApps"};
            // A null list, meaning no configured apps, skips the installed-package scan.
            List<String> list = AppConfigList.getInstance().getList(keys);
            if (list != null) {
                List<PackageInfo> packageInfoList = null;
                try {
                    packageInfoList = HSApplication.xv().getPackageManager().getInstalledPackages(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (packageInfoList != null) {
                    try {
                        // Logged once if any configured other app is installed
                        for (String packageNameFromConfig : list) {
                            // The app's own package is skipped even if it appears in the config
                            // list.
                            if (!TextUtils.equals(packageNameFromConfig, HSApplication.xv().getPackageName())) {
                                for (PackageInfo installedPackage : packageInfoList) {
                                    if (TextUtils.equals(packageNameFromConfig, installedPackage.packageName)) {
                                        AnalyticsTracker.logEvent("If_Include_OtherApps");
                                        // Returning stops the scan at the first match, which is
                                        // also the last step of run.
                                        return;
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            }
        }
    }

    private static boolean isTabletUI() {
        // Masks the screen-size bits of screenLayout; 3 and above are the large and xlarge size
        // classes.
        return (HSApplication.xv().getResources().getConfiguration().screenLayout & 15) >= 3;
    }

    /**
     * Reads the default display's metrics and returns its height in pixels.
     */
    private static int getScreenHeight() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) HSApplication.xv().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * Reads the default display's metrics and returns its width in pixels.
     */
    private static int getScreenWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) HSApplication.xv().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
