package com.solvivan.rocket.applock.free;

import android.content.Context;

public final class MutableRewardedAdView extends BaseRewardedAdView {
    public MutableRewardedAdView(Context context, SubMenuAwareMenu subMenuAwareMenu, AdOptions adOptions) {
        super(context, subMenuAwareMenu, adOptions);
    }

    /**
     * Mutes this view first and then mediatorView. The cast throws unless mediatorView is a
     * MediatorRewardedAdView.
     */
    @Override
    public final void setMuted(boolean z) {
        super.setMuted(z);
        ((MediatorRewardedAdView) this.mediatorView).setMuted(z);
    }
}
