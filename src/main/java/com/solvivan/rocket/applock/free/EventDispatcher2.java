package com.solvivan.rocket.applock.free;

/**
 * Captures a dispatcher, a string and two long values when constructed; all fields are final.
 */
final class EventDispatcher2 implements Runnable {
    final VideoListener.EventDispatcher dispatcher;
    final String text;
    final long value1;
    final long value2;

    EventDispatcher2(VideoListener.EventDispatcher eventDispatcher, String str, long _value1, long _value2) {
        dispatcher = eventDispatcher;
        text = str;
        value1 = _value1;
        value2 = _value2;
    }

    public final void run() {
    }
}
