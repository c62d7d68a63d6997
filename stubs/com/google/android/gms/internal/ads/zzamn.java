// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): caches the web view user agent.
package com.google.android.gms.internal.ads;

public final class zzamn {
    private static final zzamn INSTANCE = new zzamn();

    public String zzcpq;

    private zzamn() {
    }

    public static zzamn zzsb() {
        return INSTANCE;
    }
}
