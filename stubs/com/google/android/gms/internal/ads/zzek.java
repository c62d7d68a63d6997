// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the service side of a binder interface, on the served base stub.
package com.google.android.gms.internal.ads;

import com.google.android.gms.internal.stable.zzb;

public class zzek extends zzb {
    protected zzek(String descriptor) {
        super(descriptor);
    }
}
