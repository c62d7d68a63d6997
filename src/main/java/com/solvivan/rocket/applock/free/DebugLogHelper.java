/*
 * Starts the zzaka(context).zznt() job only when zzamy.zzbl(context) is true and zzamy.zzsk() is
 * false. Its future goes to ResultFuture.logFailure under a fixed label.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.google.android.gms.internal.ads.zzaka;
import com.google.android.gms.internal.ads.zzamy;

@KeepAlive
public final class DebugLogHelper {
    public static void updateDebugLogging(Context context) {
        if (zzamy.zzbl(context) && !zzamy.zzsk()) {
            ResultFuture.logFailure((ResultFuture) new zzaka(context).zznt(), "AdDebugLogUpdater.updateEnablement");
        }
    }
}
