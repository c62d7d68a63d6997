package com.solvivan.rocket.applock.free;

import android.os.IInterface;

/**
 * Binder interface of the ad cache service.
 */
public interface CacheService extends IInterface {
}
