/*
 * Reports a reward as an item name and amount, or a failure message.
 */
package com.solvivan.rocket.applock.free;

public interface RewardCallback {

    void onReward(String item, int amount);

    void onRewardFailed(String errorMessage);

}
