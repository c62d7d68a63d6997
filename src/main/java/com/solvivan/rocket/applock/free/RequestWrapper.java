/*
 * Final subclass of AdRequestException, built either with no arguments or from a zzp passed to the
 * superclass.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzp;

public final class RequestWrapper extends AdRequestException
{

    public RequestWrapper()
    {
    }

    public RequestWrapper(zzp source)
    {
        super(source);
    }
}
