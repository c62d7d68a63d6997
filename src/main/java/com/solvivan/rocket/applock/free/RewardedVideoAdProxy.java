/*
 * Presents a RewardedVideoAd binder from another process under the rewarded video ad descriptor
 * string.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;

import com.google.android.gms.internal.ads.zzej;

/**
 * A rewarded video ad of another process.
 */
final class RewardedVideoAdProxy extends zzej implements RewardedVideoAd {
    RewardedVideoAdProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.internal.reward.client.IRewardedVideoAd");
    }
}
