/*
 * Declares no members, so implementing it only tags a type.
 */
package com.solvivan.rocket.applock.free;

public interface DoneMarker {

}
