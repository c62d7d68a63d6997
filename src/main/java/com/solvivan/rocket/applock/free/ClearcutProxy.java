/*
 * Client-side Binder proxy for the IClearcut interface. Each method takes a parcel that already
 * carries the interface token, writes its arguments in a fixed order, sends the parcel under its
 * own transaction code and reads back any remote exception. The codes and the argument order must
 * match what the receiving side expects, because the parcel holds no names.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

import com.google.android.gms.internal.ads.zzej;
import com.google.android.gms.internal.ads.zzel;

public final class ClearcutProxy extends zzej implements
        ClearcutService {
    /**
     * Package-private constructor; ClearcutStub.asInterface creates the proxy when the binder is
     * not local.
     */
    ClearcutProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.clearcut.IClearcut");
    }

    @Override
    public final void flush() throws RemoteException {
        // Code 3 with no arguments besides the interface token.
        this.transactAndReadExceptionReturnVoid(3, this.obtainAndWriteInterfaceToken());
    }

    @Override
    public final void setEventLimit(int limit) throws RemoteException {
        Parcel parcel;
        (parcel = this.obtainAndWriteInterfaceToken()).writeInt(limit);
        this.transactAndReadExceptionReturnVoid(6, parcel);
    }

    @Override
    public final void logEvent(IObjectWrapper object, String value) throws RemoteException {
        Parcel parcel = this.obtainAndWriteInterfaceToken();
        // zzel.zza writes the wrapper before the string, and the receiver must read them in that
        // same order.
        zzel.zza(parcel, object);
        parcel.writeString(value);
        this.transactAndReadExceptionReturnVoid(2, parcel);
    }

    @Override
    public final void logEventBytes(byte[] bytes) throws RemoteException {
        Parcel parcel;
        (parcel = this.obtainAndWriteInterfaceToken()).writeByteArray(bytes);
        this.transactAndReadExceptionReturnVoid(5, parcel);
    }

    @Override
    public final void reset() throws RemoteException {
        Parcel parcel;
        (parcel = this.obtainAndWriteInterfaceToken()).writeIntArray(null);
        this.transactAndReadExceptionReturnVoid(4, parcel);
    }

    @Override
    public final void setPolicy(int policy) throws RemoteException {
        Parcel parcel;
        (parcel = this.obtainAndWriteInterfaceToken()).writeInt(policy);
        this.transactAndReadExceptionReturnVoid(7, parcel);
    }

    @Override
    public final void logEventWithTag(IObjectWrapper object, String value) throws RemoteException {
        Parcel parcel = this.obtainAndWriteInterfaceToken();
        zzel.zza(parcel, object);
        parcel.writeString(value);
        // Same payload as logEvent plus a trailing null string, sent under code 8 instead of 2.
        parcel.writeString(null);
        this.transactAndReadExceptionReturnVoid(8, parcel);
    }
}
