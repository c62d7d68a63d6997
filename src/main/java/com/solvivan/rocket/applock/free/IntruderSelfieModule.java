/*
 * Condition supplying a ViewProvider as content for intruder-selfie placements.
 */
package com.solvivan.rocket.applock.free;

public interface IntruderSelfieModule extends Condition {

    ViewProvider getContent();
}
