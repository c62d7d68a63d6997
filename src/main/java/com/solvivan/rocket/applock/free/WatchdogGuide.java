/*
 * Declares an empty final class with no members.
 */
package com.solvivan.rocket.applock.free;

public final class WatchdogGuide {
}
