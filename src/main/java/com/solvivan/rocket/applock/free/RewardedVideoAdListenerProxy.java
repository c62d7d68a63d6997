/*
 * Client side of RewardedVideoAdListener. Each event becomes one transaction on the wrapped
 * binder, sent under the listener descriptor string. Every method obtains a parcel already holding
 * the interface token, appends its payload if it has one, and passes it with the event's fixed
 * code to transactAndReadExceptionReturnVoid. The codes run 1 to 8 in the interface's declaration
 * order, and the receiving stub decodes each call by that code alone.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzej;
import com.google.android.gms.internal.ads.zzel;

/**
 * Sends rewarded video events through the binder, with the codes RewardedVideoAdListenerStub reads.
 */
final class RewardedVideoAdListenerProxy extends zzej implements RewardedVideoAdListener {
    RewardedVideoAdListenerProxy(IBinder binder) {
        // The descriptor must equal the one the remote stub enforces, or its calls are rejected.
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    }

    @Override
    public final void onRewardedVideoAdLoaded() throws RemoteException {
        // Events with no payload send only the interface token.
        transactAndReadExceptionReturnVoid(1, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onRewardedVideoAdOpened() throws RemoteException {
        transactAndReadExceptionReturnVoid(2, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onRewardedVideoStarted() throws RemoteException {
        transactAndReadExceptionReturnVoid(3, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onRewardedVideoAdClosed() throws RemoteException {
        transactAndReadExceptionReturnVoid(4, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onRewarded(RewardItem rewardItem) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The reward item is written after the token, which is the order the stub reads it back
        // in.
        zzel.zza(parcel, rewardItem);
        transactAndReadExceptionReturnVoid(5, parcel);
    }

    @Override
    public final void onRewardedVideoAdLeftApplication() throws RemoteException {
        transactAndReadExceptionReturnVoid(6, obtainAndWriteInterfaceToken());
    }

    @Override
    public final void onRewardedVideoAdFailedToLoad(int errorCode) throws RemoteException {
        Parcel parcel = obtainAndWriteInterfaceToken();
        // The error code goes in as a single int after the token.
        parcel.writeInt(errorCode);
        transactAndReadExceptionReturnVoid(7, parcel);
    }

    @Override
    public final void onRewardedVideoCompleted() throws RemoteException {
        transactAndReadExceptionReturnVoid(8, obtainAndWriteInterfaceToken());
    }
}
