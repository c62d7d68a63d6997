package com.solvivan.rocket.applock.free;

/**
 * An ad listener that is also told about clicks.
 */
public interface AdClickListener {
    void onAdClicked();
}
