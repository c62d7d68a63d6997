/*
 * Receives IMediationRewardedVideoAdListener Binder calls and turns each transaction code into one
 * of the listener methods, which subclasses implement. asInterface does the reverse for a caller
 * holding a binder: it returns the local object when the binder lives in the same process and a
 * MediationRewardedVideoAdListenerProxy otherwise. The descriptor string given to the constructor
 * and to queryLocalInterface must match the remote side's for either path to work.
 */
package com.solvivan.rocket.applock.free;

import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaig;
import com.google.android.gms.internal.ads.zzek;
import com.google.android.gms.internal.ads.zzel;
import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class MediationRewardedVideoAdListenerStub extends zzek implements MediationRewardedVideoAdListener {
    public MediationRewardedVideoAdListenerStub() {
        super("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    public static MediationRewardedVideoAdListener asInterface(IBinder iBinder) {
        // A null binder yields null rather than a proxy, so callers must check the result.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
        if (queryLocalInterface instanceof MediationRewardedVideoAdListener) {
            return (MediationRewardedVideoAdListener) queryLocalInterface;
        }
        return new MediationRewardedVideoAdListenerProxy(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        // Codes 1 to 12 each map to one method. Most read only the wrapper binder, while codes 2
        // and 9 also read an int error code and code 7 reads a zzaig after the wrapper. Reads must
        // follow the order in which the sender wrote the values.
        switch (code) {
            case 1:
                onAdLoaded(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 2:
                onAdFailedToLoad(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                break;
            case 3:
                onAdOpened(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 4:
                onVideoStarted(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 5:
                onAdClosed(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 6:
                onAdLeftApplication(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 7:
                onRewarded(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), zzel.zza(parcel, zzaig.CREATOR));
                break;
            case 8:
                onVideoCompleted(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 9:
                onAdFailedToShow(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()), parcel.readInt());
                break;
            case 10:
                onAdImpression(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 11:
                onAdClicked(IObjectWrapper.Stub.asInterface(parcel.readStrongBinder()));
                break;
            case 12:
                onMetadata(zzel.zza(parcel, Bundle.CREATOR));
                break;
            // Unknown codes return false without writing a reply, which leaves the transaction
            // unhandled.
            default:
                return false;
        }
        // This is written only after the listener method returns, so the caller's exception check
        // sees success.
        reply.writeNoException();
        return true;
    }
}
