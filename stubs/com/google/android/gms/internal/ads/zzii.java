// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the proto that receives the content URL of an ad.
package com.google.android.gms.internal.ads;

public final class zzii {
    public String zzanh;
}
