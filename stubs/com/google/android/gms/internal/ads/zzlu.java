// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): request options that hold no values.
package com.google.android.gms.internal.ads;

import android.os.Parcel;
import android.os.Parcelable;

public final class zzlu implements Parcelable {
    public static final Parcelable.Creator<zzlu> CREATOR = new Parcelable.Creator<zzlu>() {
        @Override
        public zzlu createFromParcel(Parcel in) {
            return new zzlu();
        }

        @Override
        public zzlu[] newArray(int size) {
            return new zzlu[size];
        }
    };

    public zzlu() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }
}
