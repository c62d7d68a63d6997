/*
 * Binder interface that turns a wrapped object and request info into a raw ad IBinder.
 */
package com.solvivan.rocket.applock.free;

import android.os.IBinder;
import android.os.IInterface;
import com.google.android.gms.dynamic.IObjectWrapper;

public interface RewardedVideoAdCreator extends IInterface {
    IBinder newRewardedVideoAd(IObjectWrapper iObjectWrapper, AdRequestInfo adRequestInfo);
}
