/*
 * Final class with no fields, no methods and no declared constructor.
 */
package com.solvivan.rocket.applock.free;

public final class EmptyHolder {
}
