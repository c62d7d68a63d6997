/*
 * Defines a Binder IPC contract for loading and releasing an interstitial ad, with a listener
 * object passed across processes. A client turns an IBinder into this interface with
 * Stub.asInterface. It gets the service object itself when that lives in the same process, and
 * otherwise a Proxy that packs each call into a Parcel. The service side subclasses Stub, and
 * onTransact unpacks those parcels and calls the real methods. Proxy and Stub must agree on the
 * descriptor string and the transaction codes, or calls are refused or fall through to the Binder
 * default.
 */
package com.solvivan.rocket.applock.free;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface AcbInterstitialAdLoader extends IInterface {
    void release() throws RemoteException;

    void loadAd(AdLoadListener adLoadListener) throws RemoteException;

    /**
     * Server-side base class: a concrete service extends this and implements loadAd and release.
     */
    abstract class Stub extends Binder implements AcbInterstitialAdLoader {
        public Stub() {
            // Registering the descriptor lets queryLocalInterface in the same process return this
            // object, so local callers skip marshalling.
            attachInterface(this, "com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoader");
        }

        /**
         * Returns null for a null binder. It returns the local object when the binder carries this
         * descriptor in the current process, and otherwise a new Proxy wrapping the binder.
         */
        public static AcbInterstitialAdLoader asInterface(IBinder binder) {
            if (binder == null) return null;

            IInterface iInterface = binder.queryLocalInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoader");
            if (iInterface != null && iInterface instanceof AcbInterstitialAdLoader) {
                return (AcbInterstitialAdLoader) iInterface;
            } else {
                return new AcbInterstitialAdLoader.Stub.Proxy(binder);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        // Transaction 1 is loadAd, transaction 2 is release.
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            AdLoadListener listener;
            switch (code) {
                // Answers the framework's descriptor query with the same string the constructor
                // registers.
                case INTERFACE_TRANSACTION:
                    reply.writeString("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoader");
                    return true;
                case 1:
                    // Checks the token the Proxy wrote with writeInterfaceToken, so a parcel meant
                    // for another interface is refused before any data is read.
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoader");
                    IBinder binder = data.readStrongBinder();
                    // A null binder means the caller passed no listener, and loadAd then receives
                    // null.
                    if (binder == null) {
                        listener = null;
                    } else {
                        IInterface iInterface = binder.queryLocalInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoadListener");
                        if (iInterface != null && iInterface instanceof AdLoadListener) {
                            listener = (AdLoadListener) iInterface;
                        } else {
                            // A listener living in another process is wrapped, so its callbacks
                            // travel back over Binder.
                            listener = new AdLoadListener.AdLoadListenerStub.AdLoadListenerRemoteProxy(binder);
                        }
                    }
                    this.loadAd(listener);
                    // Writing the no-exception header is what lets the Proxy's readException
                    // return normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoader");
                    this.release();
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Client-side implementation that sends each call to the remote binder and waits for the
         * reply.
         */
        static final class Proxy implements AcbInterstitialAdLoader {
            private IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public final void release() throws RemoteException {
                Parcel data;
                Parcel reply;
                // Parcels come from a shared pool and go back to it in finally, even when transact
                // or readException throws.
                data = Parcel.obtain();
                reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoader");
                    this.remote.transact(2, data, reply, 0);
                    // Rethrows any exception the service recorded in the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final void loadAd(AdLoadListener adLoadListener) throws RemoteException {
                Parcel data;
                Parcel reply;
                data = Parcel.obtain();
                reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAdLoader");
                    IBinder listenerBinder;
                    // A null listener is sent as a null binder, which onTransact turns back into
                    // null.
                    if (adLoadListener != null) {
                        listenerBinder = adLoadListener.asBinder();
                    } else {
                        listenerBinder = null;
                    }

                    data.writeStrongBinder(listenerBinder);
                    this.remote.transact(1, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                // Returns the wrapped remote binder rather than this, so handing the proxy on
                // passes the remote object itself.
                return this.remote;
            }
        }
    }
}
