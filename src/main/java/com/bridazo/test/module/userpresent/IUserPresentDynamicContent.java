/*
 * Parcelable content that travels in the provider's call extras and declares one callback of its
 * own.
 */
package com.bridazo.test.module.userpresent;

import android.os.Parcelable;

import com.solvivan.rocket.applock.free.Content;

public interface IUserPresentDynamicContent extends Parcelable, Content {
    void notifyUserPresent();
}
