/*
 * Declares the callbacks a mediated rewarded video ad sends across Binder, and each may throw
 * RemoteException. Every method except onMetadata identifies the ad by an IObjectWrapper, and the
 * two failure callbacks also carry an int error code.
 */
package com.solvivan.rocket.applock.free;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzaig;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface MediationRewardedVideoAdListener extends IInterface {
    void onAdClicked(IObjectWrapper iObjectWrapper) throws RemoteException;

    void onAdClosed(IObjectWrapper iObjectWrapper) throws RemoteException;

    void onAdFailedToLoad(IObjectWrapper iObjectWrapper, int errorCode) throws RemoteException;

    void onAdFailedToShow(IObjectWrapper iObjectWrapper, int errorCode) throws RemoteException;

    void onAdImpression(IObjectWrapper iObjectWrapper) throws RemoteException;

    void onAdLeftApplication(IObjectWrapper iObjectWrapper) throws RemoteException;

    void onAdLoaded(IObjectWrapper iObjectWrapper) throws RemoteException;

    void onAdOpened(IObjectWrapper iObjectWrapper) throws RemoteException;

    void onMetadata(Bundle bundle) throws RemoteException;

    /**
     * The reward item arrives as a zzaig next to the wrapper; the stub dispatches this call for
     * transaction code 7.
     */
    void onRewarded(IObjectWrapper iObjectWrapper, zzaig rewardItem) throws RemoteException;

    void onVideoCompleted(IObjectWrapper iObjectWrapper) throws RemoteException;

    void onVideoStarted(IObjectWrapper iObjectWrapper) throws RemoteException;
}
