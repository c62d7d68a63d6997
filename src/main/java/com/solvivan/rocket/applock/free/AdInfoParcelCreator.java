/*
 * Rebuilds a zzahk from a SafeParcel-formatted Parcel. It reads the object header to find where
 * the object ends, then loops over field headers until that position. Field 2 is kept as a zzjj
 * parcelable, field 3 as a string, and any other id is skipped. A field absent from the parcel
 * stays null.
 */
package com.solvivan.rocket.applock.free;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzahk;
import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdInfoParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);

        String adUnitId = null;
        zzjj request = null;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // Only the low 16 bits of the header are the field id, so a header of 0x00100003
            // selects case 3.
            switch (0xffff & readInt) {
                case 2:
                    request = SafeParcelReader.createParcelable(parcel, readInt, zzjj.CREATOR);
                    break;
                case 3:
                    adUnitId = SafeParcelReader.createString(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzahk(request, adUnitId);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzahk[size];
    }
}
