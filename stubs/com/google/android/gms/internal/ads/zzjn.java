// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the size of an ad.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzjn implements Parcelable {
    public static final Parcelable.Creator<zzjn> CREATOR = new Parcelable.Creator<zzjn>() {
        @Override
        public zzjn createFromParcel(Parcel in) {
            return new zzjn(in.readInt(), in.readInt(), in.readInt() != 0, in.readInt() != 0);
        }

        @Override
        public zzjn[] newArray(int size) {
            return new zzjn[size];
        }
    };

    public final int widthPixels;
    public final int heightPixels;
    public final boolean zzarc;
    public final boolean zzare;

    public zzjn(int widthPixels, int heightPixels, boolean zzarc, boolean zzare) {
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.zzarc = zzarc;
        this.zzare = zzare;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(widthPixels);
        out.writeInt(heightPixels);
        out.writeInt(zzarc ? 1 : 0);
        out.writeInt(zzare ? 1 : 0);
    }
}
