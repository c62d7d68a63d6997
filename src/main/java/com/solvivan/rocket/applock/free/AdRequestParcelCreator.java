/*
 * Rebuilds a zzaef object from a Parcel written in the SafeParcel layout. createFromParcel first
 * reads the object header to learn where this object's data ends, then loops over tagged fields.
 * Each field starts with an int header whose low 16 bits give the field id, and a switch stores
 * the decoded value in a matching local; ids with no case are skipped. After the loop the reader
 * checks that it stopped exactly at the end, and all locals go to the zzaef constructor in a fixed
 * order. newArray supplies typed arrays when a Parcel reads arrays of this type.
 */
package com.solvivan.rocket.applock.free;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.internal.ads.zzaef;
import com.google.android.gms.internal.ads.zzang;
import com.google.android.gms.internal.ads.zzjj;
import com.google.android.gms.internal.ads.zzjn;
import com.google.android.gms.internal.ads.zzlu;
import com.google.android.gms.internal.ads.zzpl;

import java.util.ArrayList;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Holds no state, so one instance can serve any number of reads, from any parcel.
 */
public final class AdRequestParcelCreator implements Parcelable.Creator {
    /**
     * Reads one zzaef starting at the parcel's current position and leaves the position at the end
     * of that object's data.
     */
    @Override public final Object createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute position where this object's data ends;
        // the loop below stops at that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Every local starts at its Java default (0, 0L, 0.0f, false or null), so a field missing
        // from the parcel reaches the zzaef constructor with that default.
        int intField1 = 0;
        Bundle bundleField2 = null;
        zzjj parcelField3 = null;
        zzjn parcelField4 = null;
        String stringField5 = null;
        ApplicationInfo applicationInfo = null;
        PackageInfo packageInfo = null;
        String stringField8 = null;
        String stringField9 = null;
        String stringField10 = null;
        zzang parcelField11 = null;
        Bundle bundleField12 = null;
        int intField13 = 0;
        ArrayList<String> listField14 = null;
        Bundle bundleField15 = null;
        boolean flagField16 = false;
        // No case handles ids 17, 22 to 24 or 32; if such a field is present it goes to the
        // default branch and is skipped, so it never reaches the result.
        int intField18 = 0;
        int intField19 = 0;
        float floatField20 = 0.0f;
        String stringField21 = null;
        long longField25 = 0;
        String stringField26 = null;
        ArrayList<String> listField27 = null;
        String stringField28 = null;
        zzpl parcelField29 = null;
        ArrayList<String> listField30 = null;
        long longField31 = 0;
        String stringField33 = null;
        float floatField34 = 0.0f;
        // flagField40 is declared out of numeric order and is also passed right after floatField34
        // in the constructor call; keep that argument position if fields are added.
        boolean flagField40 = false;
        int intField35 = 0;
        int intField36 = 0;
        boolean flagField37 = false;
        boolean flagField38 = false;
        String stringField39 = null;
        String stringField41 = null;
        boolean flagField42 = false;
        int intField43 = 0;
        Bundle bundleField44 = null;
        String stringField45 = null;
        zzlu parcelField46 = null;
        boolean flagField47 = false;
        Bundle bundleField48 = null;
        String stringField49 = null;
        String stringField50 = null;
        String stringField51 = null;
        boolean flagField52 = false;
        ArrayList<Integer> intListField53 = null;
        String stringField54 = null;
        ArrayList<String> listField55 = null;
        int intField56 = 0;
        boolean flagField57 = false;
        boolean flagField58 = false;
        boolean flagField59 = false;
        ArrayList<String> listField60 = null;
        // Fields may arrive in any order, and each case overwrites its local, so if an id appears
        // twice only the last value read is kept.
        while (parcel.dataPosition() < end) {
            // The whole header, not just the id, is passed to every reader call, because the bits
            // above the id tell SafeParcelReader how large the value is.
            int readInt = parcel.readInt();
            // Masking with 65535 keeps the low 16 bits: a header of 0x00040003 gives 0x00040003 &
            // 0xFFFF = 3 and selects case 3.
            switch (65535 & readInt) {
                case 1:
                    // Each reader call consumes that field's bytes and moves the position forward,
                    // which is what lets the loop condition reach the end.
                    intField1 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 2:
                    bundleField2 = SafeParcelReader.createBundle(parcel, readInt);
                    break;
                case 3:
                    parcelField3 = SafeParcelReader.createParcelable(parcel, readInt, zzjj.CREATOR);
                    break;
                case 4:
                    parcelField4 = SafeParcelReader.createParcelable(parcel, readInt, zzjn.CREATOR);
                    break;
                case 5:
                    stringField5 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 6:
                    // Platform Parcelable types are read with their own CREATOR through the same
                    // helper used for the zz types.
                    applicationInfo = SafeParcelReader.createParcelable(parcel, readInt, ApplicationInfo.CREATOR);
                    break;
                case 7:
                    packageInfo = SafeParcelReader.createParcelable(parcel, readInt, PackageInfo.CREATOR);
                    break;
                case 8:
                    stringField8 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 9:
                    stringField9 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 10:
                    stringField10 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 11:
                    parcelField11 = SafeParcelReader.createParcelable(parcel, readInt, zzang.CREATOR);
                    break;
                case 12:
                    bundleField12 = SafeParcelReader.createBundle(parcel, readInt);
                    break;
                case 13:
                    intField13 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 14:
                    listField14 = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                case 15:
                    bundleField15 = SafeParcelReader.createBundle(parcel, readInt);
                    break;
                case 16:
                    flagField16 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 18:
                    intField18 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 19:
                    intField19 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 20:
                    floatField20 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 21:
                    stringField21 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 25:
                    longField25 = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 26:
                    stringField26 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 27:
                    listField27 = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                case 28:
                    stringField28 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 29:
                    parcelField29 = SafeParcelReader.createParcelable(parcel, readInt, zzpl.CREATOR);
                    break;
                case 30:
                    listField30 = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                case 31:
                    longField31 = SafeParcelReader.readLong(parcel, readInt);
                    break;
                case 33:
                    stringField33 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 34:
                    floatField34 = SafeParcelReader.readFloat(parcel, readInt);
                    break;
                case 35:
                    intField35 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 36:
                    intField36 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 37:
                    flagField37 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 38:
                    flagField38 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 39:
                    stringField39 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 40:
                    flagField40 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 41:
                    stringField41 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 42:
                    flagField42 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 43:
                    intField43 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 44:
                    bundleField44 = SafeParcelReader.createBundle(parcel, readInt);
                    break;
                case 45:
                    stringField45 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 46:
                    parcelField46 = SafeParcelReader.createParcelable(parcel, readInt, zzlu.CREATOR);
                    break;
                case 47:
                    flagField47 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 48:
                    bundleField48 = SafeParcelReader.createBundle(parcel, readInt);
                    break;
                case 49:
                    stringField49 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 50:
                    stringField50 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 51:
                    stringField51 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 52:
                    flagField52 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 53:
                    // Integer list: element count followed by the values.
                    int size = SafeParcelReader.readSize(parcel, readInt);
                    // Saves the start of the payload so the position can be set to its declared
                    // end after the values are read.
                    int dataPosition = parcel.dataPosition();
                    // A zero size gives null instead of an empty list, the same value as when the
                    // field is absent.
                    if (size != 0) {
                        ArrayList<Integer> values = new ArrayList<>();
                        // The count comes from the payload itself; a payload holding 2, 7 and 9
                        // gives the list [7, 9].
                        int count = parcel.readInt();
                        for (int index = 0; index < count; index++) {
                            values.add(Integer.valueOf(parcel.readInt()));
                        }
                        // Jumps to start plus declared size no matter how many ints the loop read,
                        // so the next header is read from the right place.
                        parcel.setDataPosition(dataPosition + size);
                        intListField53 = values;
                        break;
                    } else {
                        // Leaves the list null so the constructor sees it the same way as a field
                        // that was never written.
                        intListField53 = null;
                        break;
                    }
                case 54:
                    stringField54 = SafeParcelReader.createString(parcel, readInt);
                    break;
                case 55:
                    listField55 = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                case 56:
                    intField56 = SafeParcelReader.readInt(parcel, readInt);
                    break;
                case 57:
                    flagField57 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 58:
                    flagField58 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 59:
                    flagField59 = SafeParcelReader.readBoolean(parcel, readInt);
                    break;
                case 60:
                    listField60 = SafeParcelReader.createStringList(parcel, readInt);
                    break;
                default:
                    // Steps over a field whose id has no case, using the size in its header, so
                    // parcels with extra ids still parse.
                    SafeParcelReader.skipUnknownField(parcel, readInt);
                    break;
            }
        }
        // Fails the read if the loop stopped anywhere other than exactly at the end position from
        // the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The arguments follow the zzaef constructor, not the field ids; since many neighbours
        // share a type (int, String, boolean), swapping two would compile and silently swap their
        // values.
        return new zzaef(intField1, bundleField2, parcelField3, parcelField4, stringField5, applicationInfo,
                packageInfo, stringField8, stringField9, stringField10, parcelField11, bundleField12, intField13,
                listField14, bundleField15, flagField16, intField18, intField19, floatField20, stringField21,
                longField25, stringField26, listField27, stringField28, parcelField29, listField30, longField31,
                stringField33, floatField34, flagField40, intField35, intField36, flagField37, flagField38,
                stringField39, stringField41, flagField42, intField43, bundleField44, stringField45, parcelField46,
                flagField47, bundleField48, stringField49, stringField50, stringField51, flagField52, intListField53,
                stringField54, listField55, intField56, flagField57, flagField58, flagField59, listField60);
    }

    /**
     * Returns a zzaef array of the requested length with all elements null, as the
     * Parcelable.Creator contract requires.
     */
    @Override public final Object[] newArray(int size) {
        return new zzaef[size];
    }
}
