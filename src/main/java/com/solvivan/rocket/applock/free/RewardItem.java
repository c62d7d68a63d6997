package com.solvivan.rocket.applock.free;

import android.os.IInterface;

/**
 * Binder interface of the reward granted for a watched rewarded video.
 */
public interface RewardItem extends IInterface {
}
