// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the ads settings and crash reporter; crashes are only logged.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class zzakk {
    public static void zza(Context context, Throwable failure) {
        Log.e("Ads", "Uncaught exception in " + context.getPackageName(), failure);
    }
}
