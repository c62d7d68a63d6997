/*
 * Callback contract that delivers a single string event through onEvent.
 */
package com.solvivan.rocket.applock.free;

public interface ActionListener {
    void onEvent(String str);
}
