// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the version of the ads SDK and its build.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzang implements Parcelable {
    public static final Parcelable.Creator<zzang> CREATOR = new Parcelable.Creator<zzang>() {
        @Override
        public zzang createFromParcel(Parcel in) {
            return new zzang(in.readString(), in.readInt());
        }

        @Override
        public zzang[] newArray(int size) {
            return new zzang[size];
        }
    };

    public final String zzcw;
    public final int zzcve;

    public zzang(String zzcw, int zzcve) {
        this.zzcw = zzcw;
        this.zzcve = zzcve;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(zzcw);
        out.writeInt(zzcve);
    }
}
