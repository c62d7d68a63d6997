// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): reads the advertising id into a future, through the served AdvertisingIdClient.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.solvivan.rocket.applock.free.AdvertisingIdProvider;

public final class zzajf implements Runnable {
    private final Context context;
    private final zzaoj<AdvertisingIdClient.Info> future;

    public zzajf(AdvertisingIdProvider provider, Context context, zzaoj<AdvertisingIdClient.Info> future) {
        this.context = context;
        this.future = future;
    }

    @Override
    public final void run() {
        try {
            future.set(AdvertisingIdClient.getAdvertisingIdInfo(context));
        } catch (Exception e) {
            future.setException(e);
        }
    }
}
