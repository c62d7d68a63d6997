/*
 * Caches the apps the launcher can start as a map from package name to label. ensureLoaded fills
 * the map, and a package broadcast receiver clears the loaded flag so the next lookup rebuilds it.
 * Each public reader of the cache calls ensureLoaded first, so a first call may block while the
 * package manager is queried. Loader.load warms the cache on its own thread. The list and map
 * readers return copies, not the live map.
 */
package com.solvivan.rocket.applock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The apps installed on the device that the launcher can start, with their labels. The list is
 * loaded once (Loader.load() does it in the background) and again after an app is installed or
 * removed.
 */
public final class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    private final Map<String, String> labels = new ConcurrentHashMap<>();
    /**
     * Volatile because the receiver writes it on the main thread while ensureLoaded may read it on
     * the loader thread.
     */
    private volatile boolean loaded;

    private AppInfoProvider() {
        // Building the single instance registers this receiver, so invalidation starts when the
        // class is first used; the package data scheme is needed to match these broadcasts.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        HSApplication.getContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loaded = false;
            }
        }, filter);
    }

    public static final class Holder {
        public static AppInfoProvider getInstance() {
            return INSTANCE;
        }
    }

    public static final class Companion {
        public static AppInfoProvider getInstance() {
            return INSTANCE;
        }
    }

    public static final class Loader {
        public static void load() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    INSTANCE.ensureLoaded();
                }
            }, "AppInfoLoader").start();
        }
    }

    /**
     * Synchronized so a background load and a caller's lookup never rebuild the map at the same
     * time; a caller that arrives mid-load waits, then returns early on the flag.
     */
    private synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        PackageManager packageManager = HSApplication.getContext().getPackageManager();
        Intent launcherIntent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Cleared first so apps removed since the last load drop out.
        labels.clear();
        for (ResolveInfo info : packageManager.queryIntentActivities(launcherIntent, 0)) {
            ApplicationInfo applicationInfo = info.activityInfo.applicationInfo;
            // An app with several launcher activities is listed once, with the label taken from
            // its application info.
            if (!labels.containsKey(applicationInfo.packageName)) {
                labels.put(applicationInfo.packageName, applicationInfo.loadLabel(packageManager).toString());
            }
        }
        // Set last, so a query that throws leaves the cache marked unloaded.
        loaded = true;
    }

    public synchronized List<String> getPackageNames() {
        ensureLoaded();
        return new ArrayList<>(labels.keySet());
    }

    public List<String> getInstalledPackageNames() {
        return getPackageNames();
    }

    public synchronized Map<String, String> getAppLabelMap() {
        ensureLoaded();
        return new ConcurrentHashMap<>(labels);
    }

    /**
     * Null when the package is not installed.
     */
    public ApplicationInfo getApplicationInfo(String packageName) {
        try {
            return HSApplication.getContext().getPackageManager().getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public ApplicationInfo getAppInfo(String packageName) {
        return getApplicationInfo(packageName);
    }

    /**
     * The info must not be null; check the result of getApplicationInfo before passing it.
     */
    public String getAppLabel(ApplicationInfo info) {
        return info.loadLabel(HSApplication.getContext().getPackageManager()).toString();
    }

    public String getAppName(ApplicationInfo info) {
        return getAppLabel(info);
    }

    /**
     * The label of an installed app, or null.
     */
    public String getAppName(String packageName) {
        ensureLoaded();
        String label = labels.get(packageName);
        // Falls back to the package manager for installed apps without a launcher activity, which
        // the cache never holds.
        if (label == null) {
            ApplicationInfo info = getApplicationInfo(packageName);
            if (info != null) {
                label = getAppLabel(info);
            }
        }
        return label;
    }

    /**
     * The label, or the package name when the app is not installed.
     */
    public String getAliasOrAppName(String packageName) {
        // For example, com.example.gone, if not installed, comes back unchanged as its own name.
        String label = getAppName(packageName);
        return label != null ? label : packageName;
    }
}
