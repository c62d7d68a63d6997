package com.solvivan.rocket.applock.free;

import android.os.IInterface;

/**
 * Binder interface of the ad request service.
 */
public interface AdRequestService extends IInterface {
}
