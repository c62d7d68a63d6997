// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a failed ad request.
package com.google.android.gms.internal.ads;

public class zzae extends Exception {
    public final zzp networkResponse;

    public zzae() {
        this.networkResponse = null;
    }

    public zzae(zzp networkResponse) {
        this.networkResponse = networkResponse;
    }
}
