/*
 * A Binder interface with a single call, onConfigChanged, laid out as AIDL code is. Stub is the
 * side that receives the call, and Proxy is the side that sends it. asInterface returns the object
 * itself when it lives in this process, and otherwise wraps the binder in a Proxy. The Proxy
 * writes the interface token and sends transaction 1. Stub.onTransact checks that token, runs the
 * subclass's onConfigChanged and writes a reply with no exception.
 */
package com.solvivan.rocket.applock.free;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ConfigClient extends IInterface {

    abstract class Stub extends Binder implements ConfigClient {

        static final class Proxy implements ConfigClient {
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override
            public final IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public final void onConfigChanged() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tormerio.commons.config.AidlConfigClient");
                    // Flags 0 makes a two-way call that waits for the reply. readException then
                    // rethrows any exception the other side wrote.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, "com.tormerio.commons.config.AidlConfigClient");
        }

        public static ConfigClient asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.tormerio.commons.config.AidlConfigClient");
            // A local object that implements ConfigClient is returned directly, so calls in the
            // same process skip marshalling.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ConfigClient)) ? new Proxy(iBinder) : (ConfigClient) queryLocalInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case 1:
                    // enforceInterface throws when the caller's token differs, so onConfigChanged
                    // does not run.
                    data.enforceInterface("com.tormerio.commons.config.AidlConfigClient");
                    onConfigChanged();
                    reply.writeNoException();
                    return true;
                case 1598968902:
                    // This code answers with the descriptor string alone and checks no token.
                    reply.writeString("com.tormerio.commons.config.AidlConfigClient");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }
    }

    void onConfigChanged() throws RemoteException;
}
