/*
 * Binder client for the ads cache service. It passes 123 and the callbacks to ServiceClientBase,
 * and supplies the service descriptor, the start action, and the conversion from an IBinder into a
 * CacheService.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

@KeepAlive
public final class CacheServiceClient extends ServiceClientBase
{

    public CacheServiceClient(Context context, Looper looper, ServiceClientBase.ConnectionCallbacks callbacks, ServiceClientBase.ConnectionFailedListener failedListener)
    {
        super(context, looper, 123, callbacks, failedListener);
    }

    @Override
    protected final IInterface createServiceInterface(IBinder ibinder)
    {
        IInterface iinterface;
        // A null binder gives a null interface instead of a proxy.
        if (ibinder == null)
        {
            iinterface = null;
        } else
        {
            // When the service lives in this process, queryLocalInterface returns the local object
            // and it is used directly; otherwise calls cross processes through a new
            // CacheServiceProxy.
            IInterface local = ibinder.queryLocalInterface("com.google.android.gms.ads.internal.cache.ICacheService");
            if (local instanceof CacheService)
                iinterface = (CacheService)local;
            else
                iinterface = new CacheServiceProxy(ibinder);
        }
        return iinterface;
    }

    @Override
    protected final String getServiceDescriptor()
    {
        // Must match the descriptor queried in createServiceInterface, or the local lookup there
        // finds nothing.
        return "com.google.android.gms.ads.internal.cache.ICacheService";
    }

    public final CacheService getCacheService()
        throws DeadObjectException
    {
        // Casts the object that getService returns, which is the one createServiceInterface built;
        // it declares DeadObjectException for when the remote side has died.
        return (CacheService)super.getService();
    }

    @Override
    protected final String getStartServiceAction()
    {
        return "com.google.android.gms.ads.service.CACHE";
    }
}
