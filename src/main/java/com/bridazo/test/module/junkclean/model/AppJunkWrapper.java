/*
 * Collects the junk caches of one app under its package, system flag, label and display name. The
 * first cache supplies all identity fields, and addCache appends further caches without checking
 * that they share that package. Size and paths are folded over the cache list on each call, and
 * the display name falls back from appName to label to the joined paths. Its parcel layout puts
 * the system flag before the package and the selection flag, unlike the other wrappers.
 */
package com.bridazo.test.module.junkclean.model;

import android.os.Parcel;

import com.solvivan.rocket.applock.free.AppNameProvider;
import com.solvivan.rocket.applock.free.JunkPrefs;
import com.tormerio.device.clean.junk.cache.app.nonsys.junk.HSAppJunkCache;

import java.util.ArrayList;
import java.util.List;

public class AppJunkWrapper extends JunkWrapper {

    private String packageName;
    public boolean systemApp;
    private String label;
    private String appName;
    public List<HSAppJunkCache> caches = new ArrayList<>();


    public AppJunkWrapper(HSAppJunkCache cache) {
        packageName = cache.getPackageName();
        systemApp = cache.xv;
        label =  cache.er;
        appName = cache.getAppName();
        caches.add(cache);
        // Resolve the app name from the package when the cache has none
        if (JunkPrefs.isNoneValue(appName)) {
            appName = AppNameProvider.Companion.getInstance().getAppName(packageName);
        }
    }

    /**
     * Field order must mirror writeToParcel exactly: system flag, package, selection, label, app
     * name, caches.
     */
    public AppJunkWrapper(Parcel in) {
        systemApp = in.readByte() != 0;
        packageName = in.readString();
        selected = in.readByte() != 0;
        label = in.readString();
        appName = in.readString();
        caches = in.readArrayList(HSAppJunkCache.class.getClassLoader());
    }

    @Override
    public final String getName() {
        // With appName null and label "Foo" this returns "Foo"; with both null it returns every
        // cache's as value, each followed by a newline.
        return appName == null ? label == null ? getPaths() : label : appName;
    }

    @Override
    public final long getTotalSize() {
        long size = 0;
        for (HSAppJunkCache cache : caches) {
            size += cache.getSize();
        }
        return size;
    }

    @Override
    public final String getPackageName() {
        // Returning an empty string instead of null makes the base hashCode "APP_JUNK" plus the
        // package, or just "APP_JUNK" when the package is missing.
        return packageName == null ? "" : packageName;
    }

    @Override
    public final String getPaths() {
        StringBuilder stringBuilder = new StringBuilder();
        for (HSAppJunkCache cache : caches) {
            stringBuilder.append(cache.as + "\n");
        }
        return stringBuilder.toString();
    }

    @Override
    public final String getType() {
        return "APP_JUNK";
    }

    public final String getLabel() {
        return label == null ? "" : label;
    }

    public final void addCache(HSAppJunkCache cache) {
        caches.add(cache);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (systemApp ? 1 : 0));
        dest.writeString(packageName);
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeString(label);
        dest.writeString(appName);
        dest.writeList(caches);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<AppJunkWrapper> CREATOR = new Creator<AppJunkWrapper>() {
        @Override
        public AppJunkWrapper createFromParcel(Parcel in) {
            return new AppJunkWrapper(in);
        }

        @Override
        public AppJunkWrapper[] newArray(int size) {
            return new AppJunkWrapper[size];
        }
    };
}
