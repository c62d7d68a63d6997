/*
 * Interstitial ad front end whose work is done by a zzma delegate created from the context and
 * this instance; setAdListener simply forwards the listener to that delegate.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.internal.ads.zzma;
import com.google.android.gms.common.internal.Preconditions;

public final class InterstitialAd {
    public final zzma delegate;

    public InterstitialAd(Context context) {
        this.delegate = new zzma(context, this);
        Preconditions.checkNotNull(context, "Context cannot be null");
    }

    public final void setAdListener(AdListener adListener) {
        this.delegate.setAdListener(adListener);
    }
}
