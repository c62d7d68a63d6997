package com.solvivan.rocket.applock.free;

import android.os.Handler;

/**
 * Finishes a switch. Sets up the repeating bubble effect for a live wrapped native ad, destroys
 * the previous holder's ad, then notifies the listener and updates state.
 */
final class AdWrapper$5 implements Runnable {
    final AdWrapper wrapper;
    final AdWrapper.AdViewHolder viewHolder;

    AdWrapper$5(AdWrapper wrapper, AdWrapper.AdViewHolder viewHolder) {
        this.wrapper = wrapper;
        this.viewHolder = viewHolder;
    }

    @Override
    public final void run() {
        if (wrapper.holder.ad instanceof ExpressAdWrapper) {
            ExpressAdWrapper ad = (ExpressAdWrapper) wrapper.holder.ad;
            if (!ad.destroyed && ad.bubbleView != null) {
                AdConfig2.BubbleConfig bc = ad.getAdConfig().getBubbleConfig();
                if (bc.enabled) {
                    ad.bubbleView.setNeedBubble(bc.needBubble);
                    ad.bubbleView.as();
                    // A new Handler on this thread's looper. onRelease removes its pending
                    // hideRunnable and clears it.
                    ad.handler = new Handler();
                    ad.hideRunnable = new ExpressAdWrapper$2(ad);
                    ad.bubbleView.setAnimationStateListener(new ExpressAdWrapper$3(ad, bc));
                }
            }
        }
        if (viewHolder != null) {
            viewHolder.ad.destroy();
            // Drops any listener still attached to the old view's animator after its ad is
            // destroyed.
            viewHolder.view.animate().setListener(null);
        }

        if (wrapper.listener != null) {
            wrapper.listener.onSwitched(wrapper);
        }
        wrapper.updateState();
    }
}
