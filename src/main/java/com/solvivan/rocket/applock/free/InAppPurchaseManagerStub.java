/*
 * Turns a binder into an InAppPurchaseManager: null stays null, a local object of the right type
 * is returned as it is, and any other binder is wrapped in an InAppPurchaseManagerProxy.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;
import android.os.IInterface;

import com.google.android.gms.internal.ads.zzek;

public final class InAppPurchaseManagerStub extends zzek implements InAppPurchaseManager {
    public static InAppPurchaseManager asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.ads.internal.purchase.client.IInAppPurchaseManager");
        // Only an in-process object that already implements InAppPurchaseManager is returned
        // without a proxy.
        if (queryLocalInterface instanceof InAppPurchaseManager) {
            return (InAppPurchaseManager) queryLocalInterface;
        }
        return new InAppPurchaseManagerProxy(iBinder);
    }

    /**
     * Protected, so only subclasses or classes in this package can create a stub.
     */
    protected InAppPurchaseManagerStub() {
        super(null);
    }
}
