/*
 * Pairs an integer code and a message with a map of extra properties. toString prints only the
 * code and the message.
 */
package com.solvivan.rocket.applock.free;

import java.util.HashMap;
import java.util.Map;

/**
 * Error of an ad load or display: a code, a message and optional extra properties.
 */
public final class AdError {
    public final int errorCode;
    public final String message;
    private final Map<String, Object> extras;

    public AdError(int errorCode, String message) {
        this(errorCode, message, null);
    }

    public AdError(int errorCode, String message, Map<String, Object> extras) {
        this.errorCode = errorCode;
        this.message = message;
        // A null map becomes a new empty one, so getExtras never returns null. A non-null map is
        // stored as passed, so later changes to it show through.
        this.extras = extras == null ? new HashMap<String, Object>() : extras;
    }

    public final Map<String, Object> getExtras() {
        return extras;
    }

    @Override
    public final String toString() {
        return "AdError, code = " + errorCode + ", message = " + message;
    }
}
