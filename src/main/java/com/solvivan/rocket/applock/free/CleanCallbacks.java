package com.solvivan.rocket.applock.free;

/**
 * Declares no members. The CleanCallbacks$N classes stand on their own.
 */
public final class CleanCallbacks {
}
