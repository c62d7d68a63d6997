/*
 * Declares the builder side of an ad loader. Listeners and options go in through overloads of zza
 * and zzb, and zzdh returns the AdLoaderDelegate whose zzd sends the request. Every method may
 * throw RemoteException.
 */
package com.solvivan.rocket.applock.free;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzjf;
import com.google.android.gms.internal.ads.zzpl;
import com.google.android.gms.internal.ads.zzrx;
import com.google.android.gms.internal.ads.zzry;
import com.google.android.gms.internal.ads.zzrz;
import com.google.android.gms.internal.ads.zzsa;
import com.google.android.gms.internal.ads.zzsd;

/**
 * The ad service's builder behind AdLoader.Builder: takes the listeners and options, then builds
 * the loader.
 */
public interface AdLoaderBuilderDelegate {
    /**
     * The zza overloads differ only by parameter type, so the argument's static type picks which
     * one is called.
     */
    void zza(zzry listener) throws RemoteException;

    void zza(zzsd listener) throws RemoteException;

    /**
     * Takes a template id together with its own click and loaded listeners.
     */
    void zza(String templateId, zzsa clickListener, zzrz loadedListener) throws RemoteException;

    void zza(zzrx listener) throws RemoteException;

    void zzb(zzjf adListener) throws RemoteException;

    void zza(zzpl options) throws RemoteException;

    AdLoaderDelegate zzdh() throws RemoteException;
}
