package com.solvivan.rocket.applock.free;

/**
 * Marks an activity that hosts the app's screens shown from the background (external content).
 */
public interface ActivityHost {
}
