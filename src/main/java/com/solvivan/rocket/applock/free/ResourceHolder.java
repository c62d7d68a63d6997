package com.solvivan.rocket.applock.free;

/**
 * A resource an ad holds until it is destroyed.
 */
interface ResourceHolder {
    void release();
}
