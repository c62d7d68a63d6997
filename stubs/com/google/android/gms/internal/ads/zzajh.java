// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the rendered result of an ad: no ad when zzbyo is null.
package com.google.android.gms.internal.ads;

import android.os.RemoteException;

import com.solvivan.rocket.applock.free.AdWebView;

public final class zzajh {
    public final AdWebView zzbyo;
    public final Adapter zzbtx;
    public final int errorCode;

    public zzajh(AdWebView zzbyo, Adapter zzbtx, int errorCode) {
        this.zzbyo = zzbyo;
        this.zzbtx = zzbtx;
        this.errorCode = errorCode;
    }

    /**
     * The mediation adapter that served the ad.
     */
    public interface Adapter {
        void destroy() throws RemoteException;
    }
}
