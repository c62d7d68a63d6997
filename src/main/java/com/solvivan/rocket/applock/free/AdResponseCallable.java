/*
 * When called, builds a SignalCollector from the owning AdQueryManager's context and
 * versionInfo.zzcw with the flag false, and returns it wrapped in a new zzci.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzci;

import java.util.concurrent.Callable;

final class AdResponseCallable implements Callable {
    private final AdQueryManager owner;

    AdResponseCallable(AdQueryManager owner) {
        this.owner = owner;
    }

    @Override
    public final Object call() {
        SignalCollector result = SignalCollector.create(this.owner.versionInfo.zzcw, this.owner.context, false);
        return new zzci(result);
    }
}
