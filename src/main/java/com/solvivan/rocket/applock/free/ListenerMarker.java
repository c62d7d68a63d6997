/*
 * Marker interface with no methods.
 */
package com.solvivan.rocket.applock.free;

public abstract interface ListenerMarker
{

}
