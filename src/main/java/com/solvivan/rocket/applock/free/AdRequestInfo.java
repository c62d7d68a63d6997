package com.solvivan.rocket.applock.free;

import android.os.Parcelable;

/**
 * The request data sent with an ad request to the ad service.
 */
public interface AdRequestInfo extends Parcelable {
}
