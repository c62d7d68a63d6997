// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): an ad request with its server response.
package com.google.android.gms.internal.ads;

public class zzaji {
    public zzjj zzcgs;
    public zzaej zzcos;
}
