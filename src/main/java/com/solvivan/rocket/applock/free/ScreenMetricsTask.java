/*
 * Runs a static method through zztz with the context, expecting an int array, and stores its first
 * two entries in zztq.zzdf and zzdg and its third in zzex.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzba;
import com.google.android.gms.internal.ads.zzcz;
import com.google.android.gms.internal.ads.zzei;

import java.lang.reflect.InvocationTargetException;

public final class ScreenMetricsTask extends zzei {
    public ScreenMetricsTask(zzcz manager, String className, String methodName, zzba info, int index) {
        super(manager, className, methodName, info, index, 5);
    }

    @Override
    protected final void zzar() throws IllegalAccessException, InvocationTargetException {
        // Both fields are reset to -1 before the call, so a failed invoke leaves -1 instead of
        // older values.
        zztq.zzdf = -1L;
        zztq.zzdg = -1L;
        int[] values = (int[])zztz.invoke((Object)null, zzps.getContext());
        synchronized(zztq) {
            zztq.zzdf = (long)values[0];
            zztq.zzdg = (long)values[1];
            // Integer.MIN_VALUE in the third slot means there is no value, and zzex keeps what it
            // held before.
            if(values[2] != -2147483648) {
                zztq.zzex = (long)values[2];
            }

        }
    }
}
