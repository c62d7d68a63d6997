package com.solvivan.rocket.applock.free;

import java.util.Collections;
import java.util.List;

final class AdWrapper$7 implements Runnable {
    final AdWrapper wrapper;

    AdWrapper$7(AdWrapper wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        // Replaces the current ad with one from the pool. Runs only with no next ad pending, and
        // only when either nothing is shown and preemption is allowed, or the current ad is really
        // shown and an auto switch is permitted.
        AdLogger.log("AcbExpressAdView", "try showPreemption");
        wrapper.removeReloadRunnable();
        if (wrapper.nextAd == null && ((wrapper.holder == null && wrapper.policy.isPreemptionAllowed()) ||
                (wrapper.isRealShown() && wrapper.canSwitchAd(AdWrapper.SwitchType.AutoSwitch) && wrapper.isSwitchable()))) {
            List<AdBase> ads = null;
            AdPool controller = ExpressAdManager2.getInstance().getController(wrapper.getContext(), wrapper.slotId);
            if (controller != null) {
                // Takes at most one ad from the pool.
                ads = controller.fetchAds(1, null, wrapper.slotId);
            }

            if (ads != null && !ads.isEmpty()) {
                // The timer is reset whenever an ad is fetched, even if it is put back.
                wrapper.resetTimer();
                ExpressAd newAd = ExpressAdLoader.wrapAd(ads.get(0),
                        controller.options);
                AdLogger.log("AcbExpressAdView", "Fetch Ad from controller and try showPreemption");
                AdLogger.log("AcbExpressAdView", "On New Ads Loaded = " + newAd.cpm);
                // With an ad already showing, a candidate rejected by shouldUpdate on its cpm goes
                // back to the pool rather than being dropped.
                if (wrapper.holder != null && !wrapper.shouldUpdate(newAd.cpm)) {
                    AdLogger.log("AcbExpressAdView", "Put ad back into pool");
                    controller.putBackAds(ads);
                } else {
                    AdLogger.log("AcbExpressAdView", "Do showPreemption");
                    // The displaced ad returns to the pool unless it has expired, in which case it
                    // is destroyed.
                    if (wrapper.ad != null) {
                        if (wrapper.ad.isExpired()) {
                            wrapper.ad.destroy();
                        } else {
                            controller.putBackAds(Collections.singletonList(wrapper.ad));
                        }
                    }
                    wrapper.ad = newAd;
                    wrapper.refresh();
                    wrapper.updateWithPreloadedAd(AdWrapper.SwitchType.AutoSwitch);
                }
            }
        }
    }
}
