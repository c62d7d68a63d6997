package com.solvivan.rocket.applock.free;

/**
 * What a successful ad fetch delivers.
 */
public interface AdResult {
}
