// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): a parcel file descriptor holder.
package com.google.android.gms.internal.ads;

import android.os.ParcelFileDescriptor;

public final class zzhi {
    public final ParcelFileDescriptor descriptor;

    public zzhi(ParcelFileDescriptor descriptor) {
        this.descriptor = descriptor;
    }
}
