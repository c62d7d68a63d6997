/*
 * Connects to a remote ad request service through ServiceClientBase by supplying the interface
 * descriptor, the start action and a way to turn a binder into an interface. The constructor
 * prefers the application context and passes the fixed value 8 to the base. createServiceInterface
 * returns the local AdRequestService if the binder provides one, otherwise an
 * AdRequestServiceProxy, and getAdRequestService casts what the base returns to that type.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

@KeepAlive
public final class AdRequestServiceClient extends ServiceClientBase {
    public AdRequestServiceClient(Context context, Looper looper,
            ConnectionCallbacks listener, ConnectionFailedListener connectionFailedListener) {
        // Falls back to the given context when getApplicationContext returns null, so the base is
        // not handed a null context.
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context, looper, 8, listener,
                connectionFailedListener);
    }

    @Override protected final String getServiceDescriptor() {
        return "com.google.android.gms.ads.internal.request.IAdRequestService";
    }

    @Override protected final String getStartServiceAction() {
        return "com.google.android.gms.ads.service.START";
    }

    @Override protected final IInterface createServiceInterface(IBinder binder) {
        // A null binder yields a null interface rather than a proxy.
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface(
                "com.google.android.gms.ads.internal.request.IAdRequestService");
        // queryLocalInterface returns an object only when the service lives in the same process,
        // in which case it is used directly without binder transactions.
        if (queryLocalInterface instanceof AdRequestService) {
            return (AdRequestService) queryLocalInterface;
        }
        return new AdRequestServiceProxy(binder);
    }

    /**
     * Any DeadObjectException thrown by the base getService passes straight to the caller.
     */
    public final AdRequestService getAdRequestService() throws DeadObjectException {
        return (AdRequestService) super.getService();
    }
}
