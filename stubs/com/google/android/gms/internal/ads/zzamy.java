// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the ads debug logging state; debug logging is never switched on.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzamy {
    private zzamy() {
    }

    public static boolean zzbl(Context context) {
        return false;
    }

    public static boolean zzsk() {
        return false;
    }

    public static void zzsj() {
    }
}
