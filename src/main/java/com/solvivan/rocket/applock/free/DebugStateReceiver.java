/*
 * Broadcast receiver that ignores the intent's contents. Each broadcast calls zzamy.zzsj() and
 * then DebugLogHelper.updateDebugLogging, so that check always runs after zzsj.
 */
package com.solvivan.rocket.applock.free;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.ads.zzamy;

public final class DebugStateReceiver extends BroadcastReceiver {
    /**
     * Only the public byte constructor is reachable from outside, and its argument is ignored.
     */
    private DebugStateReceiver() {
    }

    public DebugStateReceiver(byte b) {
        this();
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        zzamy.zzsj();
        DebugLogHelper.updateDebugLogging(context);
    }
}
