/*
 * Presents one app's system cache as a junk entry. Name, size and package are delegated to the
 * wrapped HSAppSysCache on each call, and no paths are reported. Instances come either from a
 * cache directly or from a parcel holding the selection flag and then the cache.
 */
package com.bridazo.test.module.junkclean.model;

import android.os.Parcel;

import com.tormerio.device.clean.junk.cache.app.sys.HSAppSysCache;

public class SystemJunkWrapper extends JunkWrapper {

    public HSAppSysCache systemCache;

    public SystemJunkWrapper(HSAppSysCache cache) {
        systemCache = cache;
    }

    public SystemJunkWrapper(Parcel in) {
        selected = in.readByte() != 0;
        // The read order, selection byte then cache, must match writeToParcel.
        systemCache = in.readParcelable(SystemJunkWrapper.class.getClassLoader());
    }

    @Override
    public final String getName() {
        return systemCache.getAppName();
    }

    @Override
    public final long getTotalSize() {
        return systemCache.getSize();
    }

    @Override
    public final String getPackageName() {
        return systemCache.getPackageName();
    }

    @Override
    public final String getPaths() {
        // Returns null rather than an empty string, so callers of getPaths must allow null for
        // this type.
        return null;
    }

    @Override
    public final String getType() {
        return "SYSTEM_JUNK";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (selected ? 1 : 0));
        dest.writeParcelable(systemCache, 0);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SystemJunkWrapper> CREATOR = new Creator<SystemJunkWrapper>() {
        @Override
        public SystemJunkWrapper createFromParcel(Parcel in) {
            return new SystemJunkWrapper(in);
        }

        @Override
        public SystemJunkWrapper[] newArray(int size) {
            return new SystemJunkWrapper[size];
        }
    };
}
