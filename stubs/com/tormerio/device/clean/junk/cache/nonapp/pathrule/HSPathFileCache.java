// Stand-in: a small working replacement of the maker's device library's path-rule junk scan
// (com.tormerio.device.clean.junk.cache.nonapp.pathrule), which no registry serves. Its one rule:
// cache, temp, log and thumbnail folders on shared storage, at the top level or one level down
// (Android/ is left to the app scans). It deletes their content on clean.
package com.tormerio.device.clean.junk.cache.nonapp.pathrule;

import android.os.Environment;
import android.os.Parcel;
import android.os.Parcelable;

import com.tormerio.device.clean.junk.cache.JunkFiles;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HSPathFileCache implements Parcelable {
    private static final List<String> JUNK_FOLDER_NAMES = Arrays.asList(
            "cache", ".cache", "temp", ".temp", "tmp", ".tmp", "log", "logs", ".thumbnails");

    /** The name it is listed under: the top-level folder it lies in. */
    public String xv;
    /** The junk folder. */
    public String er;
    /** Its size in bytes. */
    public long as;

    public HSPathFileCache(String name, String path, long size) {
        xv = name;
        er = path;
        as = size;
    }

    protected HSPathFileCache(Parcel in) {
        xv = in.readString();
        er = in.readString();
        as = in.readLong();
    }

    /** Null: a folder found by the path rule belongs to no app. */
    public String getPackageName() {
        return null;
    }

    /** The non-empty junk folders that the rule finds. */
    public static List<HSPathFileCache> scan() {
        List<HSPathFileCache> caches = new ArrayList<>();
        File[] topFolders = Environment.getExternalStorageDirectory().listFiles();
        if (topFolders == null) {
            return caches;
        }
        for (File top : topFolders) {
            if (!top.isDirectory() || top.getName().equals("Android")) {
                continue;
            }
            if (JUNK_FOLDER_NAMES.contains(top.getName().toLowerCase())) {
                add(caches, top.getName(), top);
                continue;
            }
            File[] children = top.listFiles();
            if (children == null) {
                continue;
            }
            for (File child : children) {
                if (child.isDirectory() && JUNK_FOLDER_NAMES.contains(child.getName().toLowerCase())) {
                    add(caches, top.getName(), child);
                }
            }
        }
        return caches;
    }

    private static void add(List<HSPathFileCache> caches, String name, File folder) {
        long size = JunkFiles.sizeOf(folder);
        if (size > 0) {
            caches.add(new HSPathFileCache(name, folder.getPath(), size));
        }
    }

    /** Deletes the folder's content; returns the bytes freed. */
    public long clean() {
        long freed = JunkFiles.deleteContents(new File(er));
        as = Math.max(0, as - freed);
        return freed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(xv);
        dest.writeString(er);
        dest.writeLong(as);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HSPathFileCache> CREATOR = new Creator<HSPathFileCache>() {
        @Override
        public HSPathFileCache createFromParcel(Parcel in) {
            return new HSPathFileCache(in);
        }

        @Override
        public HSPathFileCache[] newArray(int size) {
            return new HSPathFileCache[size];
        }
    };
}
