/*
 * Defines a Binder IPC contract through which another process reports how an interstitial ad load
 * ended: success with a RemoteInterstitialAd binder, or failure with an optional
 * ParcelableAcbError. On the receiving side, the abstract stub turns transaction codes 1 and 2
 * into calls to its abstract methods. The nested proxy does the reverse on the sending side,
 * packing those same calls into parcels. Both sides must use the same descriptor string, codes and
 * field order, because the stub reads each parcel in exactly the order the proxy writes it.
 */
package com.solvivan.rocket.applock.free;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.bridazo.test.interstitialproxy.ParcelableAcbError;

public interface AdLoadListener extends IInterface {
    void onAdLoaded(RemoteInterstitialAd remoteAd) throws RemoteException;

    void onAdLoadFailed(ParcelableAcbError parcelableAcbError) throws RemoteException;

    abstract class AdLoadListenerStub extends Binder implements AdLoadListener {
        public AdLoadListenerStub() {
            // Registering under the descriptor lets queryLocalInterface in the same process return
            // this object itself rather than a proxy.
            attachInterface(this, "com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean r;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the standard descriptor query, so a client can check which interface
                    // this binder implements.
                    reply.writeString("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                    r = true;
                    break;
                case 1:
                    // Checks the token written by writeInterfaceToken; a parcel sent for another
                    // interface makes this throw instead of being misread.
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                    // The binder becomes an object through asInterface: null stays null, a binder
                    // from this process yields the local object, and any other binder is wrapped
                    // in a proxy.
                    onAdLoaded(RemoteInterstitialAd.InterstitialAdStub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    r = true;
                    break;
                case 2:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                    // The leading int is a presence flag: 0 means a null error, and any other
                    // value means a ParcelableAcbError follows in the parcel.
                    onAdLoadFailed(data.readInt() != 0 ? ParcelableAcbError.CREATOR.createFromParcel(data) : null);
                    reply.writeNoException();
                    r = true;
                    break;
                default:
                    // Unknown codes fall back to the standard Binder handling, which returns false
                    // for codes it does not recognise.
                    r = super.onTransact(code, data, reply, flags);
            }
            return r;
        }

        static final class AdLoadListenerRemoteProxy implements AdLoadListener {
            private IBinder remote;

            AdLoadListenerRemoteProxy(IBinder mRemote) {
                this.remote = mRemote;
            }

            @Override
            public final void onAdLoaded(RemoteInterstitialAd ad) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                    // A null ad is sent as a null binder, and the stub turns that back into null.
                    _data.writeStrongBinder(ad != null ? ad.asBinder() : null);
                    // Flags 0 makes this a blocking call; readException then rethrows any
                    // exception the receiving side wrote into the reply.
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    // The finally block returns both pooled parcels even when transact or
                    // readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void onAdLoadFailed(ParcelableAcbError acbError) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                    // Writes 1 followed by the error, or 0 alone, matching the flag check in the
                    // stub's case 2.
                    if (acbError != null) {
                        _data.writeInt(1);
                        acbError.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                // The proxy's binder is the remote one it wraps, not the proxy itself.
                return remote;
            }
        }
    }
}
