// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): an ad request: content URL, test devices and network extras.
package com.google.android.gms.internal.ads;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class zzjj implements Parcelable {
    public static final Parcelable.Creator<zzjj> CREATOR = new Parcelable.Creator<zzjj>() {
        @Override
        public zzjj createFromParcel(Parcel in) {
            return new zzjj(in.readString(), in.createStringArrayList(), in.readBundle(zzjj.class.getClassLoader()));
        }

        @Override
        public zzjj[] newArray(int size) {
            return new zzjj[size];
        }
    };

    public final String zzcdi;
    public final ArrayList<String> testDevices;
    public final Bundle networkExtras;

    public zzjj(String zzcdi, ArrayList<String> testDevices, Bundle networkExtras) {
        this.zzcdi = zzcdi;
        this.testDevices = testDevices;
        this.networkExtras = networkExtras;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(zzcdi);
        out.writeStringList(testDevices);
        out.writeBundle(networkExtras);
    }
}
