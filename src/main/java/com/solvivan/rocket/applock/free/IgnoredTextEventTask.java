/*
 * Runnable that captures a video event dispatcher, a string and two long values at construction;
 * run does nothing, so posting it has no effect on the listener.
 */
package com.solvivan.rocket.applock.free;

final class IgnoredTextEventTask implements Runnable {
    final VideoListener.EventDispatcher dispatcher;
    final String text;
    final long value1;
    final long value2;

    IgnoredTextEventTask(VideoListener.EventDispatcher eventDispatcher, String eventText, long _value1, long _value2) {
        dispatcher = eventDispatcher;
        text = eventText;
        value1 = _value1;
        value2 = _value2;
    }

    public final void run() {
    }
}
