/*
 * Builds a sign-in client from GoogleApiClient settings, passing options that fall back to
 * SignInOptions.DEFAULT when none are given.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignInOptions;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientBuilder
        extends Api.AbstractClientBuilder
{
    @Override
    public final Api.Client buildClient(Context context, Looper looper,
                                                                             ClientSettings clientSettings, Object opts, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                                                             GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
    {
        // The cast runs before the null test, so a non-null opts of another type throws
        // ClassCastException here; null passes through.
        if ((SignInOptions) opts == null)
        {
            SignInOptions defaultOptions = SignInOptions.DEFAULT;
        }
        // This passes true as the third constructor argument, where SignInClientWithOptionsBuilder
        // passes false.
        return new SignInClientImpl(context, looper, true, clientSettings, opts == null ? SignInOptions.DEFAULT : (SignInOptions) opts, connectionCallbacks, connectionFailedListener);
    }
}
