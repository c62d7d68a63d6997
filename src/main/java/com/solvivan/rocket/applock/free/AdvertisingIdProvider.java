/*
 * Implements AdvertisingIdSource by returning a future at once. When zzamu.zzbh accepts the
 * context, it also hands that future, this provider and the context to a zzajf job scheduled
 * through zzaki.zzb. wrapString does no lookup and passes a known value to ResultFuture.immediate.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.internal.ads.zzajf;
import com.google.android.gms.internal.ads.zzaki;
import com.google.android.gms.internal.ads.zzamu;
import com.google.android.gms.internal.ads.zzaoj;
import com.google.android.gms.internal.ads.zzkb;

@KeepAlive
public final class AdvertisingIdProvider implements AdvertisingIdSource {
    @Override
    public final ResultFuture<AdvertisingIdClient.Info> getAdvertisingIdInfo(Context context) {
        zzaoj<AdvertisingIdClient.Info> future = new zzaoj<>();
        zzkb.zzif();
        // If this check fails, nothing is scheduled and the caller gets the future exactly as
        // created here.
        if (zzamu.zzbh(context)) {
            zzaki.zzb(new zzajf(this, context, future));
        }
        return future;
    }

    @Override
    public final ResultFuture<String> wrapString(String value) {
        return ResultFuture.immediate(value);
    }
}
