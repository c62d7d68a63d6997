/*
 * Wraps one APK file found by the common-rule scan, plus its optional APK details, for the junk
 * list. Size comes from the file cache, while name and package come from apkInfo and fall back to
 * an empty string when it is null. Only a Parcel constructor exists, so instances are built by
 * unparcelling; the parcel holds selection, file cache and apkInfo in that order.
 */
package com.bridazo.test.module.junkclean.model;

import android.os.Parcel;

import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSApkInfo;
import com.tormerio.device.clean.junk.cache.nonapp.commonrule.HSCommonFileCache;

public class ApkJunkWrapper extends JunkWrapper {

    private HSCommonFileCache fileCache;
    public HSApkInfo apkInfo = null;

    public ApkJunkWrapper(Parcel in) {
        selected = in.readByte() != 0;
        fileCache = in.readParcelable(HSCommonFileCache.class.getClassLoader());
        apkInfo = in.readParcelable(HSApkInfo.class.getClassLoader());
    }

    public static final Creator<ApkJunkWrapper> CREATOR = new Creator<ApkJunkWrapper>() {
        @Override
        public ApkJunkWrapper createFromParcel(Parcel in) {
            return new ApkJunkWrapper(in);
        }

        @Override
        public ApkJunkWrapper[] newArray(int size) {
            return new ApkJunkWrapper[size];
        }
    };

    @Override
    public final String getName() {
        return apkInfo != null ? apkInfo.er : "";
    }

    @Override
    public final long getTotalSize() {
        // Unlike the name and package getters this has no null guard, so it relies on fileCache
        // having been read from the parcel.
        return fileCache.as;
    }

    @Override
    public final String getPackageName() {
        return apkInfo != null ? apkInfo.as : "";
    }

    @Override
    public final String getPaths() {
        return null;
    }

    @Override
    public final String getType() {
        return "APK_JUNK";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeParcelable(fileCache, 0);
        dest.writeParcelable(apkInfo, 0);
    }
}
