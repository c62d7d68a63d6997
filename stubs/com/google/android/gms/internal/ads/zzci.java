// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): holds the signal source of an ad slot.
package com.google.android.gms.internal.ads;

import com.solvivan.rocket.applock.free.SignalSource;

public final class zzci {
    private final SignalSource source;

    public zzci(SignalSource source) {
        this.source = source;
    }

    public final SignalSource zzaa() {
        return source;
    }
}
