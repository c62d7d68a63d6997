// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): updates whether ads debug logging is on; it is never on here.
package com.google.android.gms.internal.ads;

import android.content.Context;

public final class zzaka extends zzajx {
    public zzaka(Context context) {
    }

    @Override
    public final void zzdn() {
    }

    @Override
    public final void onStop() {
    }
}
