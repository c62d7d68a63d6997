package com.solvivan.rocket.applock.free;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzej;

/**
 * The ad cache service in the Google Play services process.
 */
final class CacheServiceProxy extends zzej implements CacheService {
    CacheServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.cache.ICacheService");
    }
}
