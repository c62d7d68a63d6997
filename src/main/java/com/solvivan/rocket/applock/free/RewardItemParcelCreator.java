/*
 * Rebuilds a zzaig from a SafeParcel-formatted Parcel. It reads field 2 as a string and field 3 as
 * an int, and skips other ids until it reaches the end offset given by the object header. A
 * missing field leaves null or 0.
 */
package com.solvivan.rocket.applock.free;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaig;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class RewardItemParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String type = null;
        int amount = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch (0xffff & readInt) {
                case 2:
                    type = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 3:
                    amount = SafeParcelReader.readInt(parcel, readInt);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the end offset, which catches a field length
        // that overruns the object.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzaig(type, amount);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzaig[size];
    }
}
