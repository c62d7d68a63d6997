/*
 * Rebuilds a zzhi from a SafeParcel-encoded parcel. It walks the field headers up to the object's
 * end, keeps field 2 as a ParcelFileDescriptor and skips every other field, so fields it does not
 * know are tolerated.
 */
package com.solvivan.rocket.applock.free;

import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.ads.zzhi;

public final class DescriptorHolderCreator
    implements Parcelable.Creator
{

    public DescriptorHolderCreator()
    {
    }

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // If field 2 never appears, zzhi is built with a null descriptor.
        ParcelFileDescriptor parcelfiledescriptor = null;
        while (parcel.dataPosition() < end) 
        {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id; the full header is passed on to the
            // reader calls.
            switch (0xffff & header)
            {
            case 2: // '\002'
                parcelfiledescriptor = SafeParcelReader.createParcelable(parcel, header, ParcelFileDescriptor.CREATOR);
                break;

            default:
                SafeParcelReader.skipUnknownField(parcel, header);
                break;
            }
        }
        // Checks that reading stopped exactly at the object's declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzhi(parcelfiledescriptor);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new zzhi[size];
    }
}
