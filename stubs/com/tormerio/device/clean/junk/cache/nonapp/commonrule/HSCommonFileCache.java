// Stand-in: a small working replacement of the maker's device library's common-rule junk file
// (com.tormerio.device.clean.junk.cache.nonapp.commonrule), which no registry serves: one junk
// file on shared storage, such as an APK.
package com.tormerio.device.clean.junk.cache.nonapp.commonrule;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.File;

public class HSCommonFileCache implements Parcelable {
    /** The file's size in bytes. */
    public long as;
    public final String path;

    public HSCommonFileCache(File file) {
        path = file.getPath();
        as = file.length();
    }

    protected HSCommonFileCache(Parcel in) {
        path = in.readString();
        as = in.readLong();
    }

    /** Deletes the file; returns the bytes freed. */
    public long clean() {
        long freed = new File(path).delete() ? as : 0;
        as -= freed;
        return freed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeLong(as);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HSCommonFileCache> CREATOR = new Creator<HSCommonFileCache>() {
        @Override
        public HSCommonFileCache createFromParcel(Parcel in) {
            return new HSCommonFileCache(in);
        }

        @Override
        public HSCommonFileCache[] newArray(int size) {
            return new HSCommonFileCache[size];
        }
    };
}
