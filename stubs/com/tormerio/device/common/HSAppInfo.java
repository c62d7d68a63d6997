// Stand-in: a small working replacement of the maker's device library (com.tormerio.device.common),
// which no registry serves: the base of every per-app result of the scans (package, name, uid).
package com.tormerio.device.common;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.os.Parcelable;

import com.tormerio.app.framework.HSApplication;

public class HSAppInfo implements Parcelable {
    private final String packageName;
    private String appName;
    private int uid = -1;
    private boolean loaded;

    public HSAppInfo(String packageName) {
        this.packageName = packageName;
    }

    protected HSAppInfo(Parcel in) {
        packageName = in.readString();
        appName = in.readString();
        uid = in.readInt();
        loaded = in.readByte() != 0;
    }

    public String getPackageName() {
        return packageName;
    }

    /** The app's label, or null when the package is not installed. */
    public String getAppName() {
        load();
        return appName;
    }

    /** The app's uid, or -1 when the package is not installed. */
    public int getUid() {
        load();
        return uid;
    }

    private void load() {
        if (loaded) {
            return;
        }
        loaded = true;
        PackageManager pm = HSApplication.xv().getPackageManager();
        try {
            ApplicationInfo info = pm.getApplicationInfo(packageName, 0);
            appName = info.loadLabel(pm).toString();
            uid = info.uid;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeString(appName);
        dest.writeInt(uid);
        dest.writeByte((byte) (loaded ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
