package com.solvivan.rocket.applock.free;

import java.util.Map;

/**
 * Receives the events that an ad's page sends under a namespace of a WebViewBridge.
 */
public interface AdEventListener<T> {
    void onEvent(T source, Map<String, String> params);
}
