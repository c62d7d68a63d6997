/*
 * Defines the Binder IPC contract through which another process reports what happens to an
 * interstitial ad once it is shown: displayed, display failed, clicked and closed. The abstract
 * stub receives transactions and dispatches them to the abstract methods; the nested proxy sends
 * them. The transaction codes are 1 displayed, 2 clicked, 3 closed and 4 display failed, which is
 * not the order the methods are declared in. Both sides must keep this numbering and the
 * descriptor string in step.
 */
package com.solvivan.rocket.applock.free;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridazo.test.interstitialproxy.ParcelableAcbError;

public interface InterstitialAdListener extends IInterface {
    void onAdDisplayed() throws RemoteException;

    void onAdDisplayFailed(ParcelableAcbError parcelableAcbError) throws RemoteException;

    void onAdClicked() throws RemoteException;

    void onAdClosed() throws RemoteException;

    abstract class InterstitialAdListenerStub extends Binder implements InterstitialAdListener {

        public InterstitialAdListenerStub() {
            // Registering under the descriptor lets a binder from this process resolve to this
            // object directly.
            attachInterface(this, "com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean r;
            switch (code) {
                // Answers the standard descriptor query, so a client can verify the interface.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    r = true;
                    break;
                case 1:
                    // enforceInterface rejects parcels written for another descriptor before any
                    // callback runs.
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    onAdDisplayed();
                    reply.writeNoException();
                    r = true;
                    break;
                case 2:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    // Code 2 is the click, not the display failure that is declared second in the
                    // interface.
                    onAdClicked();
                    reply.writeNoException();
                    r = true;
                    break;
                case 3:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    onAdClosed();
                    reply.writeNoException();
                    r = true;
                    break;
                case 4:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    // A nonzero flag means a ParcelableAcbError follows in the parcel; 0 delivers
                    // null.
                    onAdDisplayFailed(0 != data.readInt() ? ParcelableAcbError.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    r = true;
                    break;
                default:
                    // Codes outside 1 to 4 are left to the standard Binder handling.
                    r = super.onTransact(code, data, reply, flags);
            }
            return r;
        }

        /**
         * Client-side proxy: each call writes the descriptor token and any arguments, blocks on
         * transact with the code the stub expects, then rethrows any exception from the reply.
         */
        static final class InterstitialAdListenerRemoteProxy implements InterstitialAdListener {
            private IBinder remote;

            InterstitialAdListenerRemoteProxy(IBinder mRemote) {
                this.remote = mRemote;
            }

            @Override
            public final void onAdDisplayed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    // Code 1 must match the display case in onTransact.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onAdDisplayFailed(ParcelableAcbError error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    // The presence flag lets a null error cross the process boundary and arrive as
                    // null.
                    if (error != null) {
                        _data.writeInt(1);
                        error.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Code 4 is used for display failure, matching the stub's last case.
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // Both parcels are recycled in finally, so a failed transact does not keep
                    // them.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                // Returns the wrapped remote binder, so passing this proxy on hands over the
                // original binder.
                return remote;
            }

            @Override
            public final void onAdClicked() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    // Code 2 is the click.
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onAdClosed() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                    // Code 3 is the close.
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
