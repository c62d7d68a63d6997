package com.solvivan.rocket.applock.free;

import android.os.IInterface;

/**
 * Binder interface of a rewarded video ad made by RewardedVideoAdCreatorClient.
 */
public interface RewardedVideoAd extends IInterface {
}
