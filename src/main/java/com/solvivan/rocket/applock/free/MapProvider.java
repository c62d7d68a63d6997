/*
 * Supplies a string-to-string map of headers as a future.
 */
package com.solvivan.rocket.applock.free;

import java.util.Map;

public interface MapProvider {
    ResultFuture<Map<String, String>> getHeaders();
}
