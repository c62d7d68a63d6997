/*
 * Both methods read the Boolean flag zznk.zzbdi through zzkb.zzik().zzd, and isFlagEnabled returns
 * it; a null flag value would throw when unboxed.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzkb;
import com.google.android.gms.internal.ads.zzna;
import com.google.android.gms.internal.ads.zznk;

@KeepAlive
public final class FlagChecker {
    public static void evaluateFlag() {
        zzna<Boolean> flag = zznk.zzbdi;
        zzkb.zzik().zzd(flag).booleanValue();
    }

    public static boolean isFlagEnabled() {
        zzna<Boolean> flag = zznk.zzbdi;
        return zzkb.zzik().zzd(flag).booleanValue();
    }
}
