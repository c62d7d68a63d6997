/*
 * Generic contract for sending and receiving JSON by namespace: emitting events, adding and
 * removing listeners, asynchronous calls, reads and writes that return ResultFuture, and a release
 * step.
 */
package com.solvivan.rocket.applock.free;

import org.json.JSONObject;

@KeepAlive
public interface WebViewBridge<T> {
    void emitEvent(String namespace, JSONObject payload);

    void addListener(String namespace, AdEventListener<? super T> eventListener);

    void removeListener(String namespace, AdEventListener<? super T> eventListener);

    ResultFuture<JSONObject> invokeJs(JSONObject goal);

    ResultFuture<JSONObject> invokeJsAndWait(JSONObject goal);

    ResultFuture<JSONObject> requestJsonRead(JSONObject attributes);

    ResultFuture<JSONObject> requestJsonWrite(JSONObject updates);

    void release();
}
