// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the interstitial ad manager; answers no ad.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.solvivan.rocket.applock.free.AdClickListener;
import com.solvivan.rocket.applock.free.AdListener;
import com.solvivan.rocket.applock.free.InterstitialAd;

public final class zzma {
    private final Context context;
    private final InterstitialAd owner;
    private AdListener adListener;
    private AdClickListener adClickListener;
    private String adUnitId;
    private boolean immersiveMode;

    public zzma(Context context) {
        this(context, null);
    }

    public zzma(Context context, InterstitialAd owner) {
        this.context = context;
        this.owner = owner;
    }

    public final void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public final void zza(AdClickListener adClickListener) {
        this.adClickListener = adClickListener;
    }

    public final void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public final void setImmersiveMode(boolean immersiveMode) {
        this.immersiveMode = immersiveMode;
    }

    /**
     * No ad is served: the listener hears that the load failed with no fill (3).
     */
    public final void zza(zzlw request) {
        if (adListener != null) {
            adListener.onAdFailedToLoad(3);
        }
    }
}
