/*
 * Callback that receives a zzet through onResult.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzet;

public abstract interface TaskResultListener
{

    public abstract void onResult(zzet result);
}
