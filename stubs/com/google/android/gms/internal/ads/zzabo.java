// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): an ad renderer that answers no ad (error 3, no fill).
package com.google.android.gms.internal.ads;

import com.solvivan.rocket.applock.free.AdRenderer;
import com.solvivan.rocket.applock.free.RendererListener;

public class zzabo extends zzajx implements AdRenderer {
    private final RendererListener listener;

    public zzabo(zzaji adConfig, RendererListener listener) {
        this.listener = listener;
    }

    @Override
    public final void zzdn() {
        listener.zzb(new zzajh(null, null, 3));
    }

    @Override
    public final void onStop() {
    }
}
