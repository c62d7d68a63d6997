/*
 * Outcome codes a driver records in state after trying to open.
 */
package com.solvivan.rocket.applock.free;

public enum FlashlightState {
    FLASHLIGHT_OK,
    FLASHLIGHT_NOT_EXIST,
    FLASHLIGHT_USING
}
