// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): an ad request info parcel, its fields kept in parcel id order.
package com.google.android.gms.internal.ads;

public final class zzaef {
    public final Object[] fields;

    public zzaef(Object... fields) {
        this.fields = fields;
    }
}
