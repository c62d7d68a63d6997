// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): video options of an ad.
package com.google.android.gms.internal.ads;

public final class zzmu {
    public boolean zzato;
    public boolean zzatp;
    public boolean zzatq;
}
