/*
 * Content that checks whether it may be shown and then shows itself for the battery-status-changed
 * event.
 */
package com.solvivan.rocket.applock.free;

public interface BatteryStatusChangedPlacement extends Content {

    interface CompletionListener {
        void onReady();
    }


    /**
     * 判断当前内容是否可以展示
     */
    void checkValid(CompletionListener handler);

    /**
     * 展示当前内容
     */
    void show();


}
