/*
 * Rebuilds a SignInRequest from a SafeParcel-encoded Parcel. It walks field headers up to the
 * object's end position, keeps field 2 as a ResolveAccountRequest and skips any id it does not
 * know.
 */
package com.solvivan.rocket.applock.free;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ResolveAccountRequest;
import com.google.android.gms.signin.internal.SignInRequest;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInRequestCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcelIn)
    {
        ResolveAccountRequest resolveaccountrequest = null;
        // startTag is where this object's data ends; the loop reads headers while the position is
        // below it.
        int startTag = SafeParcelReader.validateObjectHeader(parcelIn);
        int propertyId = 0;
        while (parcelIn.dataPosition() < startTag)
        {
            int elementTag = parcelIn.readInt();
            // The low 16 bits of the header hold the field id
            switch (0xffff & elementTag)
            {
                case 1:
                    propertyId = SafeParcelReader.readInt(parcelIn, elementTag);
                    break;

                case 2:
                    resolveaccountrequest = SafeParcelReader.createParcelable(parcelIn, elementTag, ResolveAccountRequest.CREATOR);
                    break;

                // Unknown ids are skipped by their encoded size, so extra fields do not break
                // parsing.
                default:
                    SafeParcelReader.skipUnknownField(parcelIn, elementTag);
                    break;
            }
        }
        // Reading must stop exactly at the end position. If field 2 never appeared, SignInRequest
        // receives null.
        SafeParcelReader.ensureAtEnd(parcelIn, startTag);
        return new SignInRequest(resolveaccountrequest);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new SignInRequest[size];
    }
}
