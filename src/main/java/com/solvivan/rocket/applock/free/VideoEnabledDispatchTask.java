/*
 * Runnable that delivers onVideoEnabled with the captured decoder counters to the dispatcher's
 * listener on whichever thread runs it; a null listener makes run throw NullPointerException.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.exoplayer2.decoder.DecoderCounters;

final class VideoEnabledDispatchTask implements Runnable {
    final VideoListener.EventDispatcher dispatcher;
    final DecoderCounters counters;

    VideoEnabledDispatchTask(VideoListener.EventDispatcher eventDispatcher, DecoderCounters decoderCounters) {
        dispatcher = eventDispatcher;
        counters = decoderCounters;
    }

    public final void run() {
        dispatcher.listener.onVideoEnabled(this.counters);
    }
}
