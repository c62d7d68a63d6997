package com.solvivan.rocket.applock.free;

/**
 * Battery-level-changed content. The controller waits for onReady before it moves to the next
 * placement.
 */
public interface BatteryLevelChangedPlacement extends Content {

    interface CompletionListener {
        void onReady();
    }

    void checkValid(CompletionListener handler);

    void showOnBatteryLevelChanged();
}
