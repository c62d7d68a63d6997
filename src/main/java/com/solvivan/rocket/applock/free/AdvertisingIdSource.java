/*
 * Contract for getting advertising ID info for a context as a future, and for wrapping an already
 * known string as the same kind of future.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

public interface AdvertisingIdSource {
    ResultFuture<AdvertisingIdClient.Info> getAdvertisingIdInfo(Context context);

    ResultFuture<String> wrapString(String value);
}
