/*
 * Client side of IRewardedVideoAdCreator. newRewardedVideoAd writes its arguments into a parcel,
 * sends transaction 1 to the wrapped binder and returns the binder read from the reply.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.internal.ads.zzej;
import com.google.android.gms.internal.ads.zzel;
import com.google.android.gms.dynamic.IObjectWrapper;

public final class RewardedVideoAdCreatorProxy extends zzej implements RewardedVideoAdCreator {
    RewardedVideoAdCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
    }

    @Override
    public final IBinder newRewardedVideoAd(IObjectWrapper iObjectWrapper,
                                            AdRequestInfo adRequestInfo) {
        Parcel obtainAndWriteInterfaceToken = obtainAndWriteInterfaceToken();
        // The wrapper, the request and then a fixed int are written in this order, and the
        // receiving side must read them in the same order.
        zzel.zza(obtainAndWriteInterfaceToken, iObjectWrapper);
        zzel.zza(obtainAndWriteInterfaceToken, adRequestInfo);
        obtainAndWriteInterfaceToken.writeInt(12451000);
        Parcel transactAndReadException = transactAndReadException(1, obtainAndWriteInterfaceToken);
        IBinder readStrongBinder = transactAndReadException.readStrongBinder();
        // The reply is recycled after the binder is read, and the returned binder may be null.
        transactAndReadException.recycle();
        return readStrongBinder;
    }
}
