/*
 * Presents a RewardItem binder from another process under the reward item descriptor string.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzej;

/**
 * A reward item of another process.
 */
final class RewardItemProxy extends zzej implements RewardItem {
    RewardItemProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardItem");
    }
}
