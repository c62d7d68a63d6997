package com.solvivan.rocket.applock.free;

/**
 * Has no fields or methods, so instances carry no state.
 */
public final class PriorityTable {
}
