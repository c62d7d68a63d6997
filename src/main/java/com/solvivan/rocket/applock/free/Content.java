package com.solvivan.rocket.applock.free;

/**
 * Its id is the key used for registration and for count lookups.
 */
public interface Content {
    String getContentId();
}
