package com.solvivan.rocket.applock.free;

/**
 * Handles the taps and key presses on an ad.
 */
public interface InputHandler {
}
