package com.solvivan.rocket.applock.free;

import net.vallara.ads.expressad.UI.FlashBubbleTextView;

public final class ExpressAdWrapper$3 implements FlashBubbleTextView.a {
    final ExpressAdWrapper owner;
    final AdConfig2.BubbleConfig bc;

    public ExpressAdWrapper$3(ExpressAdWrapper owner, AdConfig2.BubbleConfig bc) {
        this.owner = owner;
        this.bc = bc;
    }

    @Override
    public final void as() {
        // A negative maxCount repeats without limit. Otherwise it reposts until showCount reaches
        // maxCount; with maxCount 3, counts 1 and 2 repost and 3 stops. Repeats also stop once
        // onRelease clears the handler.
        if (bc.maxCount < 0 || ++owner.showCount < bc.maxCount) {
            if (owner.handler != null) {
                owner.handler.postDelayed(owner.hideRunnable, bc.interval);
            }
        }
    }
}
