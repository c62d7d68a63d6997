/*
 * Declares an empty package-private final class with no fields or methods.
 */
package com.solvivan.rocket.applock.free;

final class RateDialogLauncher {
}
