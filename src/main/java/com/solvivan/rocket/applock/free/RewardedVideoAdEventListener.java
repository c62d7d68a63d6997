/*
 * Lifecycle callbacks for a rewarded video ad, from ready through opened, started, completed and
 * closed, plus reward item changes.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.gms.internal.ads.zzaig;

public interface RewardedVideoAdEventListener {
    void onRewardedVideoAdReady();

    void onRewardItemChanged(zzaig rewardItem);

    void onRewardedVideoStarted();

    void onRewardedVideoCompleted();

    void onRewardedVideoAdOpened();

    void onRewardedVideoAdLeftApplication();

    void onRewardedVideoAdClosed();


}
