/*
 * Builds a sign-in client whose options are unpacked from a SignIn.SignInOptionsInternal wrapper
 * given as opts.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;
import com.google.android.gms.signin.SignIn;
import com.google.android.gms.signin.internal.SignInClientImpl;

final class SignInClientWithOptionsBuilder
        extends Api.AbstractClientBuilder
{
    @Override
    public final Api.Client buildClient(Context context, Looper looper,
                                                                             ClientSettings clientSettings, Object opts, GoogleApiClient.ConnectionCallbacks connectionCallbacks,
                                                                             GoogleApiClient.OnConnectionFailedListener connectionFailedListener)
    {
        // opts must be a non-null SignIn.SignInOptionsInternal. Null throws NullPointerException
        // at params, and any other type throws ClassCastException.
        SignIn.SignInOptionsInternal signinclientoptions = (SignIn.SignInOptionsInternal) opts;
        // Unlike SignInClientBuilder, there is no default. The constructor gets the wrapper's
        // getSignInOptionsBundle() result, and false as its third argument where that builder
        // passes true.
        return new SignInClientImpl(context, looper, false, clientSettings, signinclientoptions.getSignInOptionsBundle(), connectionCallbacks, connectionFailedListener);
    }
}
