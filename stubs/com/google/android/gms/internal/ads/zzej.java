// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the client side of a binder interface, on the served base proxy.
package com.google.android.gms.internal.ads;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.stable.zza;

public class zzej extends zza {
    protected zzej(IBinder remote, String descriptor) {
        super(remote, descriptor);
    }

    /**
     * A failed transaction is rethrown unchecked, as callers here declare no RemoteException.
     */
    @Override
    protected Parcel transactAndReadException(int code, Parcel data) {
        try {
            return super.transactAndReadException(code, data);
        } catch (RemoteException e) {
            throw e.rethrowAsRuntimeException();
        }
    }
}
