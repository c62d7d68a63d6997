/*
 * Empty marker interface with no methods, so implementing it adds no behavior.
 */
package com.solvivan.rocket.applock.free;

public interface NativeAdMarker {
}
