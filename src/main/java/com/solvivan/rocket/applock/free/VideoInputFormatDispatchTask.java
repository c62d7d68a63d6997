/*
 * Runnable that delivers onVideoInputFormatChanged with the captured format to the dispatcher's
 * listener on the running thread; a null listener makes run throw NullPointerException.
 */
package com.solvivan.rocket.applock.free;

import com.google.android.exoplayer2.Format;

final class  VideoInputFormatDispatchTask implements Runnable {
    final VideoListener.EventDispatcher dispatcher;
    final Format format;

    VideoInputFormatDispatchTask(VideoListener.EventDispatcher videoRendererEventDispatcher, Format inputFormat) {
        dispatcher = videoRendererEventDispatcher;
        format = inputFormat;
    }

    public final void run() {
        dispatcher.listener.onVideoInputFormatChanged(this.format);
    }
}
