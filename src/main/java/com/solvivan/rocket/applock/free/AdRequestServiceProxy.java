package com.solvivan.rocket.applock.free;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzej;

/**
 * The ad request service in the Google Play services process.
 */
final class AdRequestServiceProxy extends zzej implements AdRequestService {
    AdRequestServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.request.IAdRequestService");
    }
}
