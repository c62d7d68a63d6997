/*
 * Content that can check whether it may show, and can then show itself when the charger is
 * disconnected.
 */
package com.solvivan.rocket.applock.free;

public interface BatteryDisconnectedPlacement extends Content {

    interface CompletionListener {
        void onReady();
    }

    void checkValid(CompletionListener handler);

    void showOnBatteryDisconnected();
}
