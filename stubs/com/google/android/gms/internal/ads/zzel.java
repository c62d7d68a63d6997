// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): reads and writes binder arguments through the served codecs.
package com.google.android.gms.internal.ads;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.stable.zzc;

public final class zzel {
    private zzel() {
    }

    public static boolean zza(Parcel parcel) {
        return zzc.zza(parcel);
    }

    public static void zza(Parcel parcel, boolean value) {
        zzc.zza(parcel, value);
    }

    public static <T extends Parcelable> T zza(Parcel parcel, Parcelable.Creator<T> creator) {
        return zzc.zza(parcel, creator);
    }

    public static void zza(Parcel parcel, Parcelable value) {
        zzc.zza(parcel, value);
    }

    public static void zzb(Parcel parcel, Parcelable value) {
        zzc.zzb(parcel, value);
    }

    public static void zza(Parcel parcel, IInterface value) {
        zzc.zza(parcel, value);
    }
}
