/*
 * Runnable that captures a video event dispatcher, an int and a long at construction; its run
 * method does nothing with any of them.
 */
package com.solvivan.rocket.applock.free;

final class  IgnoredCountEventTask implements Runnable {
    final VideoListener.EventDispatcher dispatcher;
    final int textInt;
    final long textLong;

    IgnoredCountEventTask(VideoListener.EventDispatcher videoRendererEventDispatcher, int textInt, long _value) {
        dispatcher = videoRendererEventDispatcher;
        this.textInt = textInt;
        textLong = _value;
    }

    public final void run() {
    }
}
