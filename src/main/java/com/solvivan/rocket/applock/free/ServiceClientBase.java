package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Client of a Google Play services ad service, bound through the service broker with the given
 * service id.
 */
public abstract class ServiceClientBase extends BaseGmsClient<IInterface> {
    protected ServiceClientBase(Context context, Looper looper, int serviceId, ConnectionCallbacks callbacks,
                                ConnectionFailedListener failedListener) {
        super(context, looper, serviceId, callbacks, failedListener, null);
    }

    public interface ConnectionCallbacks extends BaseGmsClient.BaseConnectionCallbacks {
    }

    public interface ConnectionFailedListener extends BaseGmsClient.BaseOnConnectionFailedListener {
    }
}
