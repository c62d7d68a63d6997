// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the device signals gathered for an ad request.
package com.google.android.gms.internal.ads;

public final class zzba {
    public String zzdd;
    public String zzey;
    public long zzdf = -1L;
    public long zzdg = -1L;
    public long zzex = -1L;
    public long zzel = -1L;
    public long zzem = -1L;
    public String zzen;
    public String zzeo;
    public String zzfi;
    public boolean zzfk;
    public long zzfj = -1L;
}
