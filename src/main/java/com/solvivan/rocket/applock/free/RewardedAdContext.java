package com.solvivan.rocket.applock.free;

/**
 * The slot of a rewarded video ad.
 */
public interface RewardedAdContext extends AdContext {
}
