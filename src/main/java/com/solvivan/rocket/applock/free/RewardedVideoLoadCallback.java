/*
 * Reports a rewarded video load as success or an int error code.
 */
package com.solvivan.rocket.applock.free;

public interface RewardedVideoLoadCallback {

    void onLoadSuccess();

    void onLoadError(int error);
}
