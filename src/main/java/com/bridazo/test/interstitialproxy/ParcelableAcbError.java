/*
 * Wraps an ad error's code, message and extras so they can be sent through an Android Parcel, for
 * example across a process boundary. An instance is built either from an AdError or from a Parcel
 * that writeToParcel filled. Both paths must agree on field order: an int, then a string, then a
 * map. A null AdError still yields a usable object, with code 0, a fixed message and an empty
 * extras map.
 */
package com.bridazo.test.interstitialproxy;

import android.os.Parcel;
import android.os.Parcelable;

import com.solvivan.rocket.applock.free.AdError;

import java.util.HashMap;
import java.util.Map;

public class ParcelableAcbError implements Parcelable {

    /**
     * Android uses this to rebuild instances on the receiving side, and each one goes through the
     * protected Parcel constructor.
     */
    public static final Creator<ParcelableAcbError> CREATOR = new Creator() {

        @Override
        public ParcelableAcbError createFromParcel(Parcel p) {
            return new ParcelableAcbError(p);
        }

        @Override
        public ParcelableAcbError[] newArray(int size) {
            return new ParcelableAcbError[size];
        }

    };

    /**
     * Error code.
     */
    public final int errorCode;

    /**
     * Error description message.
     */
    public final String message;

    /**
     * Extra properties.
     */
    public final Map<String, Object> extras;

    /**
     * Reads in exactly the order writeToParcel writes. Reordering either side without the other
     * would shift every later field.
     */
    protected ParcelableAcbError(Parcel in) {
        errorCode = in.readInt();
        message = in.readString();
        extras = in.readHashMap(HashMap.class.getClassLoader());
    }

    public ParcelableAcbError(AdError acbError) {
        if (acbError == null) {
            this.errorCode = 0;
            this.message = "null acbError passed to ParcelableAcbError!";
            this.extras = new HashMap<>();
        } else {
            this.errorCode = acbError.errorCode;
            this.message = acbError.message;
            this.extras = acbError.getExtras();
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(errorCode);
        parcel.writeString(message);
        // Every value in extras must be a type Parcel can write, or writeMap throws at runtime.
        parcel.writeMap(extras);
    }

    @Override
    public String toString() {
        return "ParcelableAcbError, code = " + errorCode + ", message = " + message;
    }
}
