/*
 * Runs a static method with no arguments through zztz, parses its string result into a zzcy, and
 * copies two of that object's fields into the shared zztq.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcy;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzei;

import java.lang.reflect.InvocationTargetException;

public final class AdConfigTask extends zzei {
    public AdConfigTask(zzcz manager, String className, String methodName, zzba info, int index) {
        super(manager, className, methodName, info, index, 51);
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        // Both fields are written under one lock on zztq, so a reader holding the same lock never
        // sees one field updated without the other.
        synchronized(zztq) {
            zzcy config = new zzcy((String)zztz.invoke((Object)null));
            zztq.zzen = config.zzrr;
            zztq.zzeo = config.zzrs;
        }
    }
}
