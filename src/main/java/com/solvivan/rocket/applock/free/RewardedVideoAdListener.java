/*
 * Declares the eight rewarded video events that a listener receives over a binder. The proxy sends
 * them as codes 1 to 8 in declaration order, so adding or reordering a method must keep the proxy
 * and the stub codes matched.
 */
package com.solvivan.rocket.applock.free;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface for rewarded video events; RewardedVideoAdListenerStub numbers the calls 1 to 8.
 */
public interface RewardedVideoAdListener extends IInterface {
    void onRewardedVideoAdLoaded() throws RemoteException;

    void onRewardedVideoAdOpened() throws RemoteException;

    void onRewardedVideoStarted() throws RemoteException;

    void onRewardedVideoAdClosed() throws RemoteException;

    void onRewarded(RewardItem rewardItem) throws RemoteException;

    void onRewardedVideoAdLeftApplication() throws RemoteException;

    /**
     * Only this event and onRewarded carry a payload.
     */
    void onRewardedVideoAdFailedToLoad(int errorCode) throws RemoteException;

    void onRewardedVideoCompleted() throws RemoteException;
}
