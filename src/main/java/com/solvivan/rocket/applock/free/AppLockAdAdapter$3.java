package com.solvivan.rocket.applock.free;

import java.util.List;

public final class AppLockAdAdapter$3 implements Runnable {
    final AppLockAdAdapter adapter;
    final List ads;

    public AppLockAdAdapter$3(AppLockAdAdapter adapter, List list) {
        this.adapter = adapter;
        this.ads = list;
    }

    @Override
    public final void run() {
        // The raw list must hold only NativeAd3 elements, or this loop throws
        // ClassCastException.
        for (NativeAd3 nativeAd : (List<NativeAd3>) this.ads) {
            nativeAd.ad.release();
        }
    }
}
