/*
 * Rebuilds a zzaiq from a SafeParcel-encoded Parcel. It reads the object header to learn where the
 * object ends, then reads field headers up to that position and stores each known field. Unknown
 * fields are skipped, and absent ones keep false or null, so the constructor receives all eight
 * values.
 */
package com.solvivan.rocket.applock.free;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.ads.zzaiq;

import java.util.ArrayList;

public final class ResponseParcelCreator implements Parcelable.Creator {
    @Override  // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        int valid = SafeParcelReader.validateObjectHeader(parcel);
        boolean z2 = false;
        boolean z3 = false;
        ArrayList arrayList = null;
        boolean z4 = false;
        boolean z5 = false;
        ArrayList arrayList2 = null;
        String str = null;
        String str2 = null;
        while (parcel.dataPosition() < valid) {
            int readInt = parcel.readInt();
            // The low 16 bits of the header are the field id; the full header is passed on so the
            // reader knows the field's size. If an id appears twice, the later value wins.
            switch (65535 & readInt) {
                case 2:
                    str = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    str2 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 4:
                    z5 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 5:
                    z4 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 6:
                    arrayList2 = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                case 7:
                    z3 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 8:
                    z2 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 9:
                    arrayList = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the end recorded in the object header.
        SafeParcelReader.ensureAtEnd(parcel, valid);
        // Arguments follow field ids 2 through 9 in order. For example, a parcel holding only
        // field 3 gives zzaiq(null, value, false, false, null, false, false, null).
        return new zzaiq(str, str2, z5, z4, arrayList2, z3, z2, arrayList);
    }

    @Override  // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        // Returns an array of nulls of the requested size, typed as zzaiq[].
        return new zzaiq[size];
    }
}
