// Stand-in: a small working replacement of the maker's device library's app junk scan
// (com.tormerio.device.clean.junk.cache.app.nonsys.junk), which no registry serves. It lists the
// app folders under Android/data on shared storage: an installed app's cache folder, or the
// whole folder of an app that is no longer installed (residual junk), and deletes them on clean.
package com.tormerio.device.clean.junk.cache.app.nonsys.junk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Parcel;

import com.tormerio.device.clean.junk.cache.JunkFiles;
import com.tormerio.device.common.HSAppFilter;
import com.tormerio.device.common.HSAppInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HSAppJunkCache extends HSAppInfo {
    /** The folder of this junk. */
    public String as;
    /** The label it is listed under: the app's name, or the package name of a residual folder. */
    public String er;
    /** True for the cache folder of an installed app, false for a residual folder. */
    public boolean xv;
    private long size;

    public HSAppJunkCache(String packageName, String path, String label, boolean appCache, long size) {
        super(packageName);
        as = path;
        er = label;
        xv = appCache;
        this.size = size;
    }

    protected HSAppJunkCache(Parcel in) {
        super(in);
        as = in.readString();
        er = in.readString();
        xv = in.readByte() != 0;
        size = in.readLong();
    }

    public long getSize() {
        return size;
    }

    /** The non-empty app junk folders; installed apps only where the filter keeps them. */
    public static List<HSAppJunkCache> scan(Context context, HSAppFilter filter) {
        List<HSAppJunkCache> caches = new ArrayList<>();
        File[] folders = new File(Environment.getExternalStorageDirectory(), "Android/data").listFiles();
        if (folders == null) {
            return caches;
        }
        PackageManager pm = context.getPackageManager();
        for (File folder : folders) {
            String packageName = folder.getName();
            HSAppJunkCache cache;
            try {
                String label = pm.getApplicationInfo(packageName, 0).loadLabel(pm).toString();
                if (!filter.accept(packageName)) {
                    continue;
                }
                File cacheFolder = new File(folder, "cache");
                cache = new HSAppJunkCache(packageName, cacheFolder.getPath(), label, true, JunkFiles.sizeOf(cacheFolder));
            } catch (PackageManager.NameNotFoundException e) {
                cache = new HSAppJunkCache(packageName, folder.getPath(), packageName, false, JunkFiles.sizeOf(folder));
            }
            if (cache.size > 0) {
                caches.add(cache);
            }
        }
        return caches;
    }

    /** Deletes the junk: the cache folder's content, or the whole residual folder. Returns the bytes freed. */
    public long clean() {
        File folder = new File(as);
        long freed = xv ? JunkFiles.deleteContents(folder) : JunkFiles.delete(folder);
        size = Math.max(0, size - freed);
        return freed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(as);
        dest.writeString(er);
        dest.writeByte((byte) (xv ? 1 : 0));
        dest.writeLong(size);
    }

    public static final Creator<HSAppJunkCache> CREATOR = new Creator<HSAppJunkCache>() {
        @Override
        public HSAppJunkCache createFromParcel(Parcel in) {
            return new HSAppJunkCache(in);
        }

        @Override
        public HSAppJunkCache[] newArray(int size) {
            return new HSAppJunkCache[size];
        }
    };
}
