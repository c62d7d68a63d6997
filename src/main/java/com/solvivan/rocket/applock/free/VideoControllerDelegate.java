package com.solvivan.rocket.applock.free;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzmt;

/**
 * The ad service's video controller behind a VideoController.
 */
public interface VideoControllerDelegate {
    void zza(zzmt callbacks) throws RemoteException;
}
