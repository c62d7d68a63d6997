/*
 * Rebuilds a SignInResponse from a SafeParcel-encoded Parcel. It reads field headers up to the
 * object's end position, keeps field 2 as a ConnectionResult and field 3 as a
 * ResolveAccountResponse, and skips other ids.
 */
package com.solvivan.rocket.applock.free;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.ResolveAccountResponse;
import com.google.android.gms.signin.internal.SignInResponse;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcelIn) {
        ConnectionResult connectionresult = null;
        ResolveAccountResponse resolveaccountresponse = null;
        // startTag marks the end of this object's data, not the start; the loop compares the
        // parcel position against it.
        int startTag = SafeParcelReader.validateObjectHeader(parcelIn);
        int propertyId = 0;
        while (parcelIn.dataPosition() < startTag) {
            int elementTag = parcelIn.readInt();
            // The low 16 bits of the header hold the field id
            switch (0xffff & elementTag) {
                case 1:
                    propertyId = SafeParcelReader.readInt(parcelIn, elementTag);
                    break;

                case 2:
                    connectionresult = SafeParcelReader.createParcelable(parcelIn, elementTag, ConnectionResult.CREATOR);
                    break;

                case 3:
                    resolveaccountresponse = SafeParcelReader.createParcelable(parcelIn, elementTag, ResolveAccountResponse.CREATOR);
                    break;

                default:
                    SafeParcelReader.skipUnknownField(parcelIn, elementTag);
                    break;
            }
        }
        // Checks that reading ended exactly at the end position. Either field may be absent, in
        // which case null goes to the constructor.
        SafeParcelReader.ensureAtEnd(parcelIn, startTag);
        return new SignInResponse(connectionresult, resolveaccountresponse);
    }

    @Override
    public final Object[] newArray(int size) {
        // Elements start as null; only the array type is fixed here.
        return new SignInResponse[size];
    }
}
