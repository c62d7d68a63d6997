// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): an ad server response.
package com.google.android.gms.internal.ads;

public class zzaej {
    public int errorCode;
    public boolean zzceq;
    public boolean zzare;
    /** Base URL and HTML of the ad. */
    public String zzbyq;
    public String zzceo;
}
