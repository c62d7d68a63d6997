// Stand-in: a small working replacement of the maker's device library's APK info
// (com.tormerio.device.clean.junk.cache.nonapp.commonrule), which no registry serves: the package,
// label and version that an APK file on storage holds, read with PackageManager.
package com.tormerio.device.clean.junk.cache.nonapp.commonrule;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

public class HSApkInfo implements Parcelable {
    /** The package name in the APK. */
    public String as;
    /** The app's label in the APK. */
    public String er;
    /** The version name in the APK. */
    public String versionName;

    /** Reads the APK at the path; both fields stay null if it can't be parsed. */
    public HSApkInfo(Context context, String apkPath) {
        PackageManager pm = context.getPackageManager();
        PackageInfo info = pm.getPackageArchiveInfo(apkPath, 0);
        if (info != null && info.applicationInfo != null) {
            ApplicationInfo app = info.applicationInfo;
            app.sourceDir = apkPath;
            app.publicSourceDir = apkPath;
            as = info.packageName;
            er = app.loadLabel(pm).toString();
            versionName = info.versionName;
        }
    }

    protected HSApkInfo(Parcel in) {
        as = in.readString();
        er = in.readString();
        versionName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(as);
        dest.writeString(er);
        dest.writeString(versionName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HSApkInfo> CREATOR = new Creator<HSApkInfo>() {
        @Override
        public HSApkInfo createFromParcel(Parcel in) {
            return new HSApkInfo(in);
        }

        @Override
        public HSApkInfo[] newArray(int size) {
            return new HSApkInfo[size];
        }
    };
}
