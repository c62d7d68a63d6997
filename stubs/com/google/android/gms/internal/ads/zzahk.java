// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): an ad request with its ad unit id.
package com.google.android.gms.internal.ads;

public final class zzahk {
    public final zzjj request;
    public final String adUnitId;

    public zzahk(zzjj request, String adUnitId) {
        this.request = request;
        this.adUnitId = adUnitId;
    }
}
