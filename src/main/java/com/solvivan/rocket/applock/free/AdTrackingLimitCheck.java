/*
 * Runs a static method through zztz with the context and stores its Boolean result in zztq.zzem as
 * 1 or 0, tolerating a setting that does not exist.
 */
package com.solvivan.rocket.applock.free;

import android.provider.Settings;

import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzei;

import java.lang.reflect.InvocationTargetException;

public final class AdTrackingLimitCheck extends zzei {
    public AdTrackingLimitCheck(zzcz manager, String className, String methodName, zzba info, int index) {
        super(manager, className, methodName, info, index, 49);
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        // 2 stays in zzem when the call fails with a wrapped Settings.SettingNotFoundException,
        // because that exception is swallowed below.
        zztq.zzem = 2;

        try {
            boolean enabled = (Boolean)zztz.invoke((Object)null, zzps.getContext());
            zztq.zzem = enabled?1:0;
        } catch (InvocationTargetException e) {
            // Only a SettingNotFoundException thrown by the target is ignored; any other wrapped
            // failure is rethrown to the caller.
            if(!(e.getTargetException() instanceof Settings.SettingNotFoundException))
                throw e;
        }

    }
}
