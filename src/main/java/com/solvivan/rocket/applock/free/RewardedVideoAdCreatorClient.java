/*
 * Obtains a rewarded video ad through a Play services RemoteCreator. createRewardedVideoAd wraps
 * the context, asks the remote creator for a new ad binder, and resolves that binder to a local
 * RewardedVideoAd or a RewardedVideoAdProxy. getRemoteCreator does the same local-or-proxy
 * resolution for the creator binder itself.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.RemoteCreator;
import com.google.android.gms.dynamic.IObjectWrapper;

@KeepAlive
public final class RewardedVideoAdCreatorClient extends RemoteCreator {
    public RewardedVideoAdCreatorClient() {
        super("com.google.android.gms.ads.reward.RewardedVideoAdCreatorImpl");
    }

    @Override
    protected final Object getRemoteCreator(IBinder iBinder) {
        // A null binder gives null, and a same-process object is used directly instead of going
        // through a proxy.
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdCreator");
        if (queryLocalInterface instanceof RewardedVideoAdCreator) {
            return (RewardedVideoAdCreator) queryLocalInterface;
        }
        return new RewardedVideoAdCreatorProxy(iBinder);
    }

    public final RewardedVideoAd createRewardedVideoAd(Context context, AdRequestInfo adRequestInfo) {
        RewardedVideoAd rewardedVideoAd = null;
        try {
            // keeps the RemoteException catch below valid
            if (false) {
                throw (RemoteException) null;
            }
            IObjectWrapper wrap = ObjectWrapper.wrap(context);
            IBinder newRewardedVideoAd = ((RewardedVideoAdCreator) super.getRemoteCreatorInstance(context)).newRewardedVideoAd(wrap,
                    adRequestInfo);
            // A null binder from the creator, a RemoteException and a RemoteCreatorException all
            // produce null, so callers must handle a null ad.
            if (newRewardedVideoAd == null) {
                return rewardedVideoAd;
            }
            IInterface queryLocalInterface = newRewardedVideoAd.queryLocalInterface("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAd");
            if (queryLocalInterface instanceof RewardedVideoAd) {
                return (RewardedVideoAd) queryLocalInterface;
            }
            return new RewardedVideoAdProxy(newRewardedVideoAd);
        } catch (RemoteException | RemoteCreator.RemoteCreatorException remoteCreatorException) {
            return rewardedVideoAd;
        }
    }
}
