package com.solvivan.rocket.applock.free;

/**
 * An ad parsed from its JSON form by a JsonAdParser.
 */
public interface AdPayload {
}
