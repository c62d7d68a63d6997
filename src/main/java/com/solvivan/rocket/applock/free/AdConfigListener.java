/*
 * Callback contract that receives a zzaej ad configuration through its single method onConfig.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzaej;

public interface AdConfigListener {
    void onConfig(zzaej adConfig);
}
