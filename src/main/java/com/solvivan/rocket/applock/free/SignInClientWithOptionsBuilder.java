package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.Looper;

final class SignInClientWithOptionsBuilder
        extends com.solvivan.rocket.applock.free.ApiBuilderBase.ClientBuilder
{
    @Override
    public final com.solvivan.rocket.applock.free.ApiBuilderBase.Client buildClient(Context context, Looper looper,
                                                                             ClientSettings clientSettings, Object opts, ApiClient.ConnectionCallbacks connectionCallbacks,
                                                                             ApiClient.ConnectionFailedListener connectionFailedListener)
    {
        // opts must be a non-null SignInApi.SignInClientOptions. Null throws NullPointerException
        // at params, and any other type throws ClassCastException.
        SignInApi.SignInClientOptions signinclientoptions = (SignInApi.SignInClientOptions) opts;
        return new SignInClient(context, looper, false, clientSettings, signinclientoptions.params, connectionCallbacks, connectionFailedListener);
    }
}
