package com.bridazo.test.module.userpresent;

import android.os.Parcelable;

import com.solvivan.rocket.applock.free.DynamicContent;

/**
 * Parcelable so that instances can travel in the bundle passed to the placement provider's call().
 */
public interface IUserPresentDynamicContent extends Parcelable, DynamicContent {
    void notifyUserPresent();
}
