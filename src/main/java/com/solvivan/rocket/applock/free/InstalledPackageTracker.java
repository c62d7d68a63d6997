/*
 * Tracks installed packages for an app-lock feature using lazily filled caches, with a singleton
 * that owns all of them. A broadcast receiver registered in the constructor keeps the
 * installed-package list current as apps are added or removed. The full package-name list is built
 * from the keys of the package-info map. Comparing the two lists yields newly seen packages and
 * already-known packages. A separate static method builds a lockable map that stamps each package
 * with the current time.
 */
package com.solvivan.rocket.applock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.tormerio.app.framework.HSApplication;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstalledPackageTracker {

    /**
     * Filled once from the package-info keys. Copy-on-write lists and a concurrent map are used
     * because the receiver thread writes while callers read.
     */
    private List<String> allPackageNames = new CopyOnWriteArrayList<>();
    /**
     * Filled lazily by getInstalledPackages and then adjusted by the receiver.
     */
    private List<String> installedPackages = new CopyOnWriteArrayList<>();
    private Map<String, Map<String, String>> packageInfos = new ConcurrentHashMap<>();

    /**
     * Volatile so the double-checked lazy creation in getInstalledPackage publishes a fully built
     * instance.
     */
    private static volatile InstalledPackageTracker instance;

    private InstalledPackageTracker() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, and an IntentFilter without a matching data
        // scheme would not match intents that have data.
        intentFilter.addDataScheme("package");
        // Keep the cached package list in sync with installs and removals
        HSApplication.xv().registerReceiver(new BroadcastReceiver() {
            @Override public final void onReceive(final Context context, final Intent intent) {
                // Each broadcast is handled on a new thread, off the main thread.
                new Thread(new Runnable() {
                    @Override
                    public final void run() {
                        if (Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())) {
                            if (intent.getData() != null) {
                                String packageName = intent.getData().getSchemeSpecificPart();
                                // Added only once the cache is loaded. If the cache is still
                                // empty, the lazy load will include the new package anyway,
                                // whereas adding it now would leave a one-entry list that looks
                                // already loaded.
                                if (!installedPackages.isEmpty()) {
                                    installedPackages.add(packageName);
                                }
                            }
                        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())) {
                            if (intent.getData() != null) {
                                String packageName = intent.getData().getSchemeSpecificPart();
                                // Removes the first matching entry and does nothing if the package
                                // is not cached.
                                installedPackages.remove(packageName);
                            }
                        }
                    }
                }).start();
            }
        }, intentFilter);
    }

    public static InstalledPackageTracker getInstance() {
        if (instance == null) {
            synchronized (InstalledPackageTracker.class) {
                if (instance == null) {
                    instance = new InstalledPackageTracker();
                }
            }
        }
        return instance;
    }

    public static Map<String, Long> getLockablePackages() {
        Map<String, Long> lockableMapAll = new HashMap<>();
        // Copied so the iterator's removal of this app's own package does not alter the provider's
        // list.
        List<String> lockablePackages = new ArrayList<>(AppInfoProvider.Holder.getInstance().getPackageNames());
        Iterator<String> iterator = lockablePackages.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (TextUtils.equals(next, HSApplication.xv().getPackageName())) {
                iterator.remove();
            } else {
                // Each value is the time of this call, so every entry gets roughly the same
                // timestamp.
                lockableMapAll.put(next, System.currentTimeMillis());
            }
        }
        // System UI is added only below Android P and only when overlay permission is granted.
        if (!lockableMapAll.containsKey("com.android.systemui")
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.P && FloatWindowPermission.isOverlayPermitted()) {
            lockableMapAll.put("com.android.systemui", System.currentTimeMillis());
        }

        if (!lockableMapAll.containsKey("com.android.packageinstaller")) {
            lockableMapAll.put("com.android.packageinstaller", System.currentTimeMillis());
        }

        return lockableMapAll;
    }

    private List<String> getInstalledPackages() {
        // An empty result from the provider leaves the cache empty, so the next call tries again.
        if (installedPackages.isEmpty()) {
            installedPackages.addAll(AppInfoProvider.Holder.getInstance().getPackageNames());
        }
        // Returns a copy, so callers' removals never touch the shared cache.
        return new ArrayList<>(installedPackages);
    }

    public final Map<String, Map<String, String>> getPackageInfos() {
        // Built once, keyed by each map's PackageName value; a later map with the same name
        // overwrites the earlier one.
        if (packageInfos.isEmpty()) {
            for (Map<String, String> next : DeviceUtils.getPackageInfoMaps()) {
                String packageName = ConfigReader.getString(next, "", new String[]{"PackageName"});
                packageInfos.put(packageName, next);
            }
        }
        return new HashMap<>(packageInfos);
    }

    /**
     * Example: if known names are A and B and installed packages are A, B and C, only C is
     * returned. This app's own package and System UI are always skipped.
     */
    public final List<String> getNewPackages() {
        List<String> newPackages = new ArrayList<>();
        List<String> installedPackages = getInstalledPackages();
        List<String> allPackageNames = getAllPackageNames();
        Iterator<String> iterator = installedPackages.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (TextUtils.equals(next, HSApplication.xv().getPackageName())) {
                iterator.remove();
            } else if (TextUtils.equals(next, "com.android.systemui")) {
                iterator.remove();
            } else if (!allPackageNames.contains(next)) {
                newPackages.add(next);
            }
        }
        return newPackages;
    }

    /**
     * Intersection of installed and known packages; with the same example it returns A and B.
     */
    public final List<String> getKnownInstalledPackages() {
        final List<String> knownInstalledPackages = new ArrayList<>();
        List<String> allPackageNames = getAllPackageNames();
        List<String> installedPackages = getInstalledPackages();
        Iterator<String> iterator = installedPackages.iterator();
        while (iterator.hasNext()) {
            String next = iterator.next();
            if (allPackageNames.contains(next)) {
                knownInstalledPackages.add(next);
            }
        }
        return knownInstalledPackages;
    }

    public final List<String> getAllPackageNames() {
        // Reads getPackageInfos, so the first call here also triggers loading package info.
        if (allPackageNames.isEmpty()) {
            allPackageNames.addAll(getPackageInfos().keySet());
        }
        return new ArrayList<>(allPackageNames);
    }
}
