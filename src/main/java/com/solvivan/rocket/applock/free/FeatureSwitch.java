/*
 * Reports whether a feature is on. isSupported(2) from FeatureBase must pass first, and only then
 * is the Boolean flag zznk.zzazr read through zzkb.zzik().zzd.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzkb;
import com.google.android.gms.internal.ads.zzna;
import com.google.android.gms.internal.ads.zznk;

@KeepAlive
public final class FeatureSwitch extends FeatureBase {
    public static boolean isFeatureEnabled() {
        if (!isSupported(2)) {
            return false;
        }
        zzna<Boolean> flag = zznk.zzazr;
        if (zzkb.zzik().zzd(flag).booleanValue()) {
            return true;
        }
        return false;
    }
}
