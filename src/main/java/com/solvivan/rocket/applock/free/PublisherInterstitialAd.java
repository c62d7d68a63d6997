/*
 * Interstitial ad front end that forwards ad unit id, immersive mode, listeners and
 * TestDeviceAdRequest loads to a zzma delegate.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.internal.ads.zzma;
import com.google.android.gms.common.internal.Preconditions;

public final class PublisherInterstitialAd {
    public final zzma delegate;

    public PublisherInterstitialAd(Context context) {
        this.delegate = new zzma(context);
        Preconditions.checkNotNull(context, "Context cannot be null");
    }

    public final void loadAd(TestDeviceAdRequest adRequest) {
        // Only the wrapped zzlw request is handed on, so a null adRequest throws
        // NullPointerException here.
        this.delegate.zza(adRequest.request);
    }

    public final void setAdListener(AdListener adListener) {
        this.delegate.setAdListener(adListener);
        // A listener that is also an AdClickListener is registered as the click listener too; null
        // clears it; any other listener leaves the previous click listener in place.
        if (adListener != null && (adListener instanceof AdClickListener)) {
            this.delegate.zza((AdClickListener) adListener);
        } else if (adListener == null) {
            this.delegate.zza((AdClickListener) null);
        }
    }

    public final void setAdUnitId(String adUnitId) {
        this.delegate.setAdUnitId(adUnitId);
    }

    public final void setImmersiveMode(boolean immersiveModeEnabled) {
        this.delegate.setImmersiveMode(immersiveModeEnabled);
    }
}
