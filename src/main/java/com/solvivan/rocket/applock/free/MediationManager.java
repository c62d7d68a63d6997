package com.solvivan.rocket.applock.free;

/**
 * Runs the mediation of an ad slot over several ad networks.
 */
public interface MediationManager {
}
