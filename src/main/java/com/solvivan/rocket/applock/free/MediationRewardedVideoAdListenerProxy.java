/*
 * Implements MediationRewardedVideoAdListener over an IBinder: each callback writes its arguments
 * into a parcel and sends it as one transaction under a fixed code, from 1 for onAdLoaded to 12
 * for onMetadata. Most callbacks go through the two send helpers. onRewarded and onMetadata build
 * their parcels inline because their arguments differ. Remote failures reach the caller as
 * RemoteException.
 */
package com.solvivan.rocket.applock.free;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.internal.ads.zzaig;
import com.google.android.gms.internal.ads.zzej;
import com.google.android.gms.internal.ads.zzel;

/**
 * Sends mediation events through the binder, with the codes and argument order that
 * MediationRewardedVideoAdListenerStub reads.
 */
final class MediationRewardedVideoAdListenerProxy extends zzej implements MediationRewardedVideoAdListener {
    MediationRewardedVideoAdListenerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.reward.mediation.client.IMediationRewardedVideoAdListener");
    }

    /**
     * Used by every event whose only argument is the wrapper, so the parcel carries that one
     * value.
     */
    private void send(int code, IObjectWrapper wrapper) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzel.zza(parcel, wrapper);
        transactAndReadExceptionReturnVoid(code, parcel);
    }

    /**
     * The int is written after the wrapper; parcels are read in write order, so the receiver must
     * read the wrapper first.
     */
    private void send(int code, IObjectWrapper wrapper, int value) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzel.zza(parcel, wrapper);
        parcel.writeInt(value);
        transactAndReadExceptionReturnVoid(code, parcel);
    }

    @Override
    public final void onAdLoaded(IObjectWrapper iObjectWrapper) throws RemoteException {
        // Each event has its own code; renumbering or reusing one would deliver it to a different
        // callback on the receiving side.
        send(1, iObjectWrapper);
    }

    @Override
    public final void onAdFailedToLoad(IObjectWrapper iObjectWrapper, int errorCode) throws RemoteException {
        // Codes 2 and 9 are the only events that carry an int, both an error code.
        send(2, iObjectWrapper, errorCode);
    }

    @Override
    public final void onAdOpened(IObjectWrapper iObjectWrapper) throws RemoteException {
        send(3, iObjectWrapper);
    }

    @Override
    public final void onVideoStarted(IObjectWrapper iObjectWrapper) throws RemoteException {
        send(4, iObjectWrapper);
    }

    @Override
    public final void onAdClosed(IObjectWrapper iObjectWrapper) throws RemoteException {
        send(5, iObjectWrapper);
    }

    @Override
    public final void onAdLeftApplication(IObjectWrapper iObjectWrapper) throws RemoteException {
        send(6, iObjectWrapper);
    }

    @Override
    public final void onRewarded(IObjectWrapper iObjectWrapper, zzaig rewardItem) throws RemoteException {
        // Built inline because the reward item is a second object after the wrapper, which neither
        // helper writes.
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzel.zza(parcel, iObjectWrapper);
        zzel.zza(parcel, rewardItem);
        transactAndReadExceptionReturnVoid(7, parcel);
    }

    @Override
    public final void onVideoCompleted(IObjectWrapper iObjectWrapper) throws RemoteException {
        send(8, iObjectWrapper);
    }

    @Override
    public final void onAdFailedToShow(IObjectWrapper iObjectWrapper, int errorCode) throws RemoteException {
        send(9, iObjectWrapper, errorCode);
    }

    @Override
    public final void onAdImpression(IObjectWrapper iObjectWrapper) throws RemoteException {
        send(10, iObjectWrapper);
    }

    @Override
    public final void onAdClicked(IObjectWrapper iObjectWrapper) throws RemoteException {
        send(11, iObjectWrapper);
    }

    @Override
    public final void onMetadata(Bundle bundle) throws RemoteException {
        // The only event without a wrapper; the parcel holds just the bundle.
        Parcel parcel = obtainAndWriteInterfaceToken();
        zzel.zza(parcel, bundle);
        transactAndReadExceptionReturnVoid(12, parcel);
    }
}
