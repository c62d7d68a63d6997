/*
 * Binder proxy for the in-app purchase manager interface; it passes the remote binder and that
 * interface's descriptor string to its superclass.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzej;

/**
 * An in-app purchase manager of another process.
 */
final class InAppPurchaseManagerProxy extends zzej implements InAppPurchaseManager {
    InAppPurchaseManagerProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.purchase.client.IInAppPurchaseManager");
    }
}
