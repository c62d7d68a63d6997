/*
 * Receives IRewardedVideoAdListener Binder calls and maps codes 1 to 8 onto the listener methods
 * that subclasses implement. asInterface returns the same-process object when one matches the
 * descriptor, a RewardedVideoAdListenerProxy otherwise, and null for a null binder.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzek;

public abstract class RewardedVideoAdListenerStub extends zzek implements RewardedVideoAdListener {
    public RewardedVideoAdListenerStub() {
        super("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
    }

    public static RewardedVideoAdListener asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.reward.client.IRewardedVideoAdListener");
        if (queryLocalInterface instanceof RewardedVideoAdListener) {
            return (RewardedVideoAdListener) queryLocalInterface;
        }
        return new RewardedVideoAdListenerProxy(iBinder);
    }

    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        switch (code) {
            case 1:
                onRewardedVideoAdLoaded();
                break;
            case 2:
                onRewardedVideoAdOpened();
                break;
            case 3:
                onRewardedVideoStarted();
                break;
            case 4:
                onRewardedVideoAdClosed();
                break;
            case 5:
                // Code 5 carries the reward item as a binder. A null binder passes null, a
                // same-process RewardItem is used directly, and anything else is wrapped in a
                // RewardItemProxy.
                RewardItem rewardItem;
                IBinder readStrongBinder = parcel.readStrongBinder();
                if (readStrongBinder == null) {
                    rewardItem = null;
                } else {
                    IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.android.gms.ads.internal.reward.client.IRewardItem");
                    if (queryLocalInterface instanceof RewardItem) {
                        rewardItem = (RewardItem) queryLocalInterface;
                    } else {
                        rewardItem = new RewardItemProxy(readStrongBinder);
                    }
                }
                onRewarded(rewardItem);
                break;
            case 6:
                onRewardedVideoAdLeftApplication();
                break;
            case 7:
                // The int read here is passed to the listener unchanged as the load error code.
                onRewardedVideoAdFailedToLoad(parcel.readInt());
                break;
            case 8:
                onRewardedVideoCompleted();
                break;
            // Unknown codes return false and write no reply; recognised codes write a no-exception
            // header after the callback runs.
            default:
                return false;
        }
        reply.writeNoException();
        return true;
    }
}
