/*
 * Client-side proxy that forwards each IAdOverlay call across a binder as a numbered transaction,
 * which OverlayStub's dispatch decodes. Each method writes the interface token and its arguments;
 * void calls use transactAndReadExceptionReturnVoid, while onSaveInstanceState and isClosing read
 * a reply. The codes do not follow declaration order, so any code change must be made on both
 * sides.
 */
package com.solvivan.rocket.applock.free;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzej;
import com.google.android.gms.internal.ads.zzel;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class OverlayProxy extends zzej implements IAdOverlay {
    OverlayProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.overlay.client.IAdOverlay");
    }

    @Override
    public final void onCreate(Bundle bundle) throws RemoteException {
        Parcel data = this.obtainAndWriteInterfaceToken();
        // Code 1 writes the bundle with zzel.zza, which pairs with the Stub reading it through
        // Bundle.CREATOR.
        zzel.zza(data, bundle);
        this.transactAndReadExceptionReturnVoid(1, data);
    }

    @Override
    public final void onBackPressed() throws RemoteException {
        Parcel data = this.obtainAndWriteInterfaceToken();
        this.transactAndReadExceptionReturnVoid(2, data);
    }

    @Override
    public final void onPause() throws RemoteException {
        Parcel data = this.obtainAndWriteInterfaceToken();
        this.transactAndReadExceptionReturnVoid(3, data);
    }

    @Override
    public final void onFinish() throws RemoteException {
        Parcel data = this.obtainAndWriteInterfaceToken();
        // onFinish uses code 10, while onRestart uses 4; the Stub switch must agree.
        this.transactAndReadExceptionReturnVoid(10, data);
    }

    @Override
    public final void onDestroy() throws RemoteException {
        Parcel data = this.obtainAndWriteInterfaceToken();
        this.transactAndReadExceptionReturnVoid(5, data);
    }

    @Override
    public final void onStop() throws RemoteException {
        Parcel data = this.obtainAndWriteInterfaceToken();
        this.transactAndReadExceptionReturnVoid(8, data);
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        Parcel data = this.obtainAndWriteInterfaceToken();
        zzel.zza(data, outState);
        // Code 6 round-trips the bundle. A nonzero int in the reply means a bundle follows, and it
        // is read into outState; if the int is 0, outState is left unchanged.
        Parcel reply = this.transactAndReadException(6, data);
        if (reply.readInt() != 0) {
            outState.readFromParcel(reply);
        }

        reply.recycle();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) throws RemoteException {
        Parcel data = this.obtainAndWriteInterfaceToken();
        // The request code goes first, then the result code, then the intent; OverlayStub reads
        // them in this order.
        data.writeInt(requestCode);
        data.writeInt(resultCode);
        zzel.zza(data, intent);
        this.transactAndReadExceptionReturnVoid(12, data);
    }

    @Override
    public final void onStart() throws RemoteException {
        Parcel data = this.obtainAndWriteInterfaceToken();
        this.transactAndReadExceptionReturnVoid(7, data);
    }

    @Override
    public final void onRestart() throws RemoteException {
        Parcel data = this.obtainAndWriteInterfaceToken();
        this.transactAndReadExceptionReturnVoid(4, data);
    }

    @Override
    public final void onResume() throws RemoteException {
        Parcel data = this.obtainAndWriteInterfaceToken();
        this.transactAndReadExceptionReturnVoid(9, data);
    }

    @Override
    public final boolean isClosing() {
        // Code 11 sends only the token, and the boolean is decoded from the reply with zzel.zza.
        Parcel reply = this.transactAndReadException(11, this.obtainAndWriteInterfaceToken());
        boolean closing = zzel.zza(reply);
        reply.recycle();
        return closing;
    }

    @Override
    public final void attachContext(IObjectWrapper objectWrapper) throws RemoteException {
        Parcel data = this.obtainAndWriteInterfaceToken();
        // Code 13 sends the wrapper, which the Stub converts back with
        // IObjectWrapper.Stub.asInterface.
        zzel.zza(data, objectWrapper);
        this.transactAndReadExceptionReturnVoid(13, data);
    }
}
