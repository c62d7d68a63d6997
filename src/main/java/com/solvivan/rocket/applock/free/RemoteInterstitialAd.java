/*
 * Defines the Binder IPC contract for one interstitial ad held in another process: show it, set
 * its event listener, destroy it, and query whether it is loaded and its id. The abstract stub
 * serves these calls on the side that owns the ad; the nested proxy makes them from the other
 * side. asInterface picks which one a caller gets. setListener sends an InterstitialAdListener
 * binder across, so later ad events travel back through that listener's own transactions. The
 * codes are 1 show, 2 setListener, 3 destroy, 4 getAdId and 5 isLoaded, and both sides must keep
 * this numbering.
 */
package com.solvivan.rocket.applock.free;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface RemoteInterstitialAd extends IInterface {
    void show() throws RemoteException;

    void setListener(InterstitialAdListener adListener) throws RemoteException;

    void destroy() throws RemoteException;

    boolean isLoaded() throws RemoteException;

    String getAdId() throws RemoteException;

    abstract class InterstitialAdStub extends Binder implements RemoteInterstitialAd {
        public InterstitialAdStub() {
            // Registering under the descriptor lets asInterface return this object unchanged to
            // callers in the same process.
            attachInterface(this, "com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
        }

        /**
         * A null binder gives null. A binder whose local interface is a RemoteInterstitialAd is
         * returned directly, so no parcels are used. Any other binder is wrapped in a proxy that
         * transacts with it.
         */
        public static RemoteInterstitialAd asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iInterface = obj.queryLocalInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                return iInterface != null && iInterface instanceof RemoteInterstitialAd ? (RemoteInterstitialAd) iInterface : new InterstitialAdRemoteProxy(obj);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Starts as true so every handled case reports success; only the default branch can
            // change it.
            boolean r = true;
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the standard descriptor query.
                    reply.writeString("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    break;
                case 1:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    show();
                    reply.writeNoException();
                    break;
                case 2: {
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    // The listener binder is resolved here: null stays null, a local
                    // InterstitialAdListener is used directly, and any other binder is wrapped in
                    // a proxy so events go back across the process boundary.
                    IBinder listenerBinder = data.readStrongBinder();
                    InterstitialAdListener adListener;
                    if (listenerBinder == null) {
                        adListener = null;
                    } else {
                        IInterface iInterface = listenerBinder.queryLocalInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAdListener");
                        adListener = iInterface != null && iInterface instanceof InterstitialAdListener ? (InterstitialAdListener) iInterface : new InterstitialAdListener.InterstitialAdListenerStub.InterstitialAdListenerRemoteProxy(listenerBinder);
                    }
                    setListener(adListener);
                    reply.writeNoException();
                    break;
                }
                case 3:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    destroy();
                    reply.writeNoException();
                    break;
                case 4:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    // writeNoException comes before the result because the proxy reads the
                    // exception status first and the string second; writing them the other way
                    // round would break getAdId.
                    String name = getAdId();
                    reply.writeNoException();
                    reply.writeString(name);
                    break;
                case 5:
                    data.enforceInterface("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    boolean _result = isLoaded();
                    reply.writeNoException();
                    // The boolean crosses the boundary as 1 or 0, and the proxy treats any nonzero
                    // value as true.
                    reply.writeInt(_result ? 1 : 0);
                    break;
                default:
                    // Unknown codes are passed to the standard Binder handling, which decides the
                    // return value.
                    r = super.onTransact(code, data, reply, flags);
            }
            return r;
        }

        /**
         * Client-side proxy: every call writes the descriptor token, blocks in transact with the
         * code the stub expects, and rethrows any exception from the reply before reading a
         * result.
         */
        static final class InterstitialAdRemoteProxy implements RemoteInterstitialAd {
            private IBinder remote;

            InterstitialAdRemoteProxy(IBinder mRemote) {
                this.remote = mRemote;
            }

            @Override
            public final void show() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    remote.transact(1, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final void setListener(InterstitialAdListener adListener) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    // A null listener is sent as a null binder, which the stub turns back into a
                    // null listener.
                    _data.writeStrongBinder(adListener != null ? adListener.asBinder() : null);
                    remote.transact(2, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final IBinder asBinder() {
                // Returns the wrapped remote binder, so a binder check in asInterface sees the
                // original object.
                return remote;
            }

            @Override
            public final void destroy() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    remote.transact(3, _data, _reply, 0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final boolean isLoaded() throws RemoteException {
                boolean loaded = false;
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    // Code 5 is isLoaded, even though getAdId is declared after it.
                    remote.transact(5, _data, _reply, 0);
                    _reply.readException();
                    if (_reply.readInt() != 0) {
                        loaded = true;
                    }
                    return loaded;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public final String getAdId() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    String _result;
                    _data.writeInterfaceToken("com.bridazo.test.interstitialproxy.IAcbInterstitialAd");
                    remote.transact(4, _data, _reply, 0);
                    _reply.readException();
                    // The reply holds whatever string the stub wrote after the exception status,
                    // which may be null.
                    _result = _reply.readString();
                    return _result;
                } finally {
                    // Both parcels are recycled in finally, including after a failed transact.
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }
    }
}
