// Stand-in: a small working replacement of the maker's device library's system cache scan
// (com.tormerio.device.clean.junk.cache.app.sys), which no registry serves. The size is the
// cache the system reports for an installed app; clean() deletes what an app may delete of it.
package com.tormerio.device.clean.junk.cache.app.sys;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Environment;
import android.os.Parcel;
import android.os.Process;
import android.os.storage.StorageManager;

import com.tormerio.device.clean.junk.cache.JunkFiles;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HSAppSysCache extends HSAppInfo {
    private long size;

    public HSAppSysCache(String packageName, long size) {
        super(packageName);
        this.size = size;
    }

    protected HSAppSysCache(Parcel in) {
        super(in);
        size = in.readLong();
    }

    public long getSize() {
        return size;
    }

    /**
     * The installed apps the filter keeps that have cache, with its size from StorageStatsManager
     * (Android 8+; other apps' sizes need usage access). Earlier versions give a normal app no
     * other app's cache size, so the list is empty there.
     */
    public static List<HSAppSysCache> scan(Context context, HSAppFilter filter) {
        List<HSAppSysCache> caches = new ArrayList<>();
        if (Build.VERSION.SDK_INT < 26) {
            return caches;
        }
        StorageStatsManager stats = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
        for (ApplicationInfo app : context.getPackageManager().getInstalledApplications(0)) {
            if (!filter.accept(app.packageName)) {
                continue;
            }
            try {
                StorageStats stat = stats.queryStatsForPackage(
                        app.storageUuid != null ? app.storageUuid : StorageManager.UUID_DEFAULT,
                        app.packageName, Process.myUserHandle());
                if (stat.getCacheBytes() > 0) {
                    caches.add(new HSAppSysCache(app.packageName, stat.getCacheBytes()));
                }
            } catch (Exception e) {
                // No usage access, or the app went away: its cache is not measured.
            }
        }
        return caches;
    }

    /**
     * Deletes the app's cache folder on shared storage, the part of its cache that another app
     * may delete (Android 10 and lower, with storage permission). Returns the bytes freed.
     */
    public long clean() {
        long freed = JunkFiles.deleteContents(new File(Environment.getExternalStorageDirectory(),
                "Android/data/" + getPackageName() + "/cache"));
        size = Math.max(0, size - freed);
        return freed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeLong(size);
    }

    public static final Creator<HSAppSysCache> CREATOR = new Creator<HSAppSysCache>() {
        @Override
        public HSAppSysCache createFromParcel(Parcel in) {
            return new HSAppSysCache(in);
        }

        @Override
        public HSAppSysCache[] newArray(int size) {
            return new HSAppSysCache[size];
        }
    };
}
