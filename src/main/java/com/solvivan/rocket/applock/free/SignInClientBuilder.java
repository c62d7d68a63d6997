package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.Looper;

/**
 * Builds a SignInClient from context, looper, settings and callbacks. A non-null opts of any type
 * other than SignInOptions throws ClassCastException.
 */
final class SignInClientBuilder
        extends com.solvivan.rocket.applock.free.ApiBuilderBase.ClientBuilder
{
    @Override
    public final com.solvivan.rocket.applock.free.ApiBuilderBase.Client buildClient(Context context, Looper looper,
                                                                             ClientSettings clientSettings, Object opts, ApiClient.ConnectionCallbacks connectionCallbacks,
                                                                             ApiClient.ConnectionFailedListener connectionFailedListener)
    {
        if ((SignInOptions) opts == null)
        {
            SignInOptions defaultOptions = SignInOptions.DEFAULT;
        }
        return new SignInClient(context, looper, clientSettings, connectionCallbacks, connectionFailedListener);
    }
}
