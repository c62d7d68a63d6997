/*
 * Runs a static method through zztz with the context and records its Boolean result in zztq.zzel
 * as 1 for true or 0 for false.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzei;

import java.lang.reflect.InvocationTargetException;

public final class AdTrackingFlagTask extends zzei {
    public AdTrackingFlagTask(zzcz manager, String className, String methodName, zzba info, int index) {
        super(manager, className, methodName, info, index, 48);
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        // zzel is set to 2 before the call, so if invoke throws, the field holds 2 rather than an
        // older 1 or 0.
        zztq.zzel = 2;
        boolean enabled = ((Boolean)zztz.invoke((Object)null, zzps.getContext())).booleanValue();
        synchronized(zztq) {
            if(enabled) {
                zztq.zzel = 1;
            } else {
                zztq.zzel = 0;
            }
        }
    }
}
