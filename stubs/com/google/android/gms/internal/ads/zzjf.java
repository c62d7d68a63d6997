// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the ad listener of an ad loader.
package com.google.android.gms.internal.ads;

import com.solvivan.rocket.applock.free.AdListener;

public final class zzjf {
    public final AdListener listener;

    public zzjf(AdListener listener) {
        this.listener = listener;
    }
}
