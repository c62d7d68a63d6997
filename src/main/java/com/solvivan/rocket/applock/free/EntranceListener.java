/*
 * Callback pair that an entrance fires when it is shown and when it is tapped.
 */
package com.solvivan.rocket.applock.free;

public interface EntranceListener {

    void onEntranceShown();

    void onEntranceClick();
}
