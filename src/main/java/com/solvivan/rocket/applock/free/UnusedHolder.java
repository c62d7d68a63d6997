/*
 * Declares a final class with no fields, methods or constructor of its own.
 */
package com.solvivan.rocket.applock.free;

public final class UnusedHolder {
}
