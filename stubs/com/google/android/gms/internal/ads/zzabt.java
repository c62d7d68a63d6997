// Stand-in for Google Mobile Ads internals (the served versions hold other classes under this name): the renderer of rewarded ads; answers no ad.
package com.google.android.gms.internal.ads;

import android.content.Context;

import com.solvivan.rocket.applock.free.RendererListener;
import com.solvivan.rocket.applock.free.RewardedAdContext;

public final class zzabt extends zzabo {
    public zzabt(Context context, RewardedAdContext adContext, zzaji adConfig, zzci slotInfo,
            RendererListener listener, zznx adWebViewBridge) {
        super(adConfig, listener);
    }
}
