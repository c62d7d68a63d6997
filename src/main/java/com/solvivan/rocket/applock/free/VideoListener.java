/*
 * Defines video renderer callbacks and an EventDispatcher that posts each callback to a Handler,
 * so the listener runs on that handler's thread rather than the caller's. Each dispatch method
 * checks for a listener first, making dispatch a no-op when none was given.
 */
package com.solvivan.rocket.applock.free;

import android.os.Handler;
import android.view.Surface;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.util.Assertions;

public interface VideoListener  {

    void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

    void onRenderedFirstFrame(Surface surface);

    void onVideoInputFormatChanged(Format format);

    void onVideoEnabled(DecoderCounters decoderCounters);

    void onVideoDisabled(DecoderCounters decoderCounters);

    final class EventDispatcher {
        final Handler handler;
        final VideoListener listener;

        public EventDispatcher(Handler handler, VideoListener videoRendererEventListener) {
            // A handler is required only when a listener exists; with a null listener the handler
            // is dropped, which is harmless because every dispatch method returns before using it.
            this.handler = videoRendererEventListener != null ? Assertions.checkNotNull(handler) : null;
            this.listener = videoRendererEventListener;
        }

        public final void dispatchVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees, final float pixelWidthHeightRatio) {
            if (this.listener != null) {
                handler.post(new Runnable() {
                    public final void run() {
                        listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
                    }
                });
            }
        }

        public final void dispatchRenderedFirstFrame(final Surface surface) {
            if (listener != null) {
                handler.post(new Runnable() {

                    public final void run() {
                        listener.onRenderedFirstFrame(surface);
                    }
                });
            }
        }

        public final void dispatchVideoDisabled(final DecoderCounters counter) {
            if (listener != null) {
                handler.post(new Runnable() {
                    public final void run() {
                        // Runs on the handler thread just before the listener reads the counters,
                        // so values updated on another thread are made visible there.
                        counter.ensureUpdated();
                        listener.onVideoDisabled(counter);
                    }
                });
            }
        }
     }
}
