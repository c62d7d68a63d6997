package com.solvivan.rocket.applock.free;

/**
 * Asked before a junk row's check box takes a touch; true means the touch is blocked.
 */
public interface TouchGuard {
    boolean touchUnavailable();
}
