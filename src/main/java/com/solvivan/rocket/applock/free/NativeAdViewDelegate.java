package com.solvivan.rocket.applock.free;

import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

/**
 * The ad service's side of a native ad view: it is handed the ad to show.
 */
public interface NativeAdViewDelegate {
    void zza(IObjectWrapper nativeAd) throws RemoteException;
}
