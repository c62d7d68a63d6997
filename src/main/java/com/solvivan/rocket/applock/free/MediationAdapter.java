package com.solvivan.rocket.applock.free;

/**
 * An adapter through which another ad network serves ads; its extras are keyed by its class.
 */
public interface MediationAdapter {
}
