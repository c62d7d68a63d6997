/*
 * Single-method interface for switching something on or off.
 */
package com.solvivan.rocket.applock.free;

public abstract interface Toggleable
{

    public void setEnabled(boolean value);
}
