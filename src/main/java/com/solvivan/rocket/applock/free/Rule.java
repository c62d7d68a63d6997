/*
 * Content that reports through matches() whether it currently applies.
 */
package com.solvivan.rocket.applock.free;

public interface Rule extends Content {

    boolean matches();
}
