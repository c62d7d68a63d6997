/*
 * Runs a static method through zztz with the context, parses its string result into a zzcm, and
 * copies two fields into zztq.zzdd and zztq.zzey.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcm;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzei;

import java.lang.reflect.InvocationTargetException;

public final class ClientConfigTask extends zzei {
    public ClientConfigTask(zzcz manager, String className, String methodName, zzba info, int index) {
        super(manager, className, methodName, info, index, 3);
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        synchronized(zztq) {
            zzcm config;
            config = new zzcm((String)zztz.invoke((Object)null, zzps.getContext()));
            // The nested lock is on the same zztq object and Java locks are re-entrant, so it does
            // not block; both fields still change together.
            synchronized(zztq) {
                zztq.zzdd = config.zzri;
                zztq.zzey = config.zzrj;
            }

        }
    }
}
