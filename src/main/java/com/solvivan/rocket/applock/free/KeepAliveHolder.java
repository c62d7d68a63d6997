/*
 * Empty final class that carries the KeepAlive annotation and has no members.
 */
package com.solvivan.rocket.applock.free;

@KeepAlive
public final class KeepAliveHolder {
}
