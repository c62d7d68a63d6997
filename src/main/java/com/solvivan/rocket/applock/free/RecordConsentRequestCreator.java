/*
 * Rebuilds a RecordConsentRequest from a SafeParcel-encoded Parcel. It reads field headers until
 * the object's end position and keeps fields 2, 3 and 4 by id. It skips unknown ids and passes the
 * Account, Scope array and String to the constructor.
 */
package com.solvivan.rocket.applock.free;

import android.accounts.Account;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.RecordConsentRequest;

public final class RecordConsentRequestCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel parcelIn)
    {
        String str = null;
        // startTag holds the position where this object's data ends, so the loop stops there
        // rather than at the end of the whole parcel.
        int startTag = SafeParcelReader.validateObjectHeader(parcelIn);
        Scope[] scopeArr = null;
        Account account = null;
        int propertyId = 0;
        while (parcelIn.dataPosition() < startTag)
        {
            int elementTag = parcelIn.readInt();
            // The low 16 bits of the header hold the field id
            switch (0xffff & elementTag)
            {
                // Case labels need not be in numeric order; only the masked id picks the branch.
                // Reading field 1 still moves the position past its value.
                case 1:
                    propertyId = SafeParcelReader.readInt(parcelIn, elementTag);
                    break;

                case 3:
                    scopeArr = SafeParcelReader.createTypedArray(parcelIn, elementTag, Scope.CREATOR);
                    break;

                case 2:
                    account = SafeParcelReader.createParcelable(parcelIn, elementTag, Account.CREATOR);
                    break;

                case 4:
                    str = SafeParcelReader.createString(parcelIn, elementTag);
                    break;

                // Skipping unknown ids lets a parcel with extra fields still parse.
                default:
                    SafeParcelReader.skipUnknownField(parcelIn, elementTag);
                    break;
            }
        }
        // Checks that reading stopped exactly at the end position; any field that was never sent
        // stays null in the constructor call.
        SafeParcelReader.ensureAtEnd(parcelIn, startTag);
        return new RecordConsentRequest(account, scopeArr, str);
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new RecordConsentRequest[size];
    }
}
