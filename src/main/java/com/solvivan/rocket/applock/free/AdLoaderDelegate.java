package com.solvivan.rocket.applock.free;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjj;

/**
 * The ad service's loader behind an AdLoader.
 */
public interface AdLoaderDelegate {
    void zzd(zzjj request) throws RemoteException;
}
