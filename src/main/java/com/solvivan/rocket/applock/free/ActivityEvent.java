/*
 * Lists activity lifecycle events that drivers compare against their lifecycleEvent field.
 */
package com.solvivan.rocket.applock.free;

public enum ActivityEvent {
    ACTIVITY_CREATE,
    ACTIVITY_RESTART,
    ACTIVITY_STOP
}
