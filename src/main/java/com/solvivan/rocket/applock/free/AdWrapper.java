/*
 * A FrameLayout that shows one express ad at a time, taken from the AdPool that
 * ExpressAdPoolManager gives for slotId. PooledAdSwitcher runs on this view's handler when reset()
 * or recycle() posts it, or after the auto switch interval. It fetches one pooled ad and compares
 * its cpm with the shown ad's; the lower one goes back to the pool, and the winner becomes nextAd
 * for updateWithPreloadedAd. If an old view is on screen, SwitchAnimationStarter waits for the new
 * view's first layout and animates the swap. SwitchFinisher then destroys the old ad, sets up the
 * bubble and calls updateState, which schedules the next attempt.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * View that shows the express ads of one ad placement, taken from the placement's pool. With an
 * auto switch interval set, or after recycle(), it swaps in a newer ad when one is pooled.
 */
public class AdWrapper extends FrameLayout {
    final String slotId;
    final Policy policy;
    AdViewListener listener;
    /**
     * The shown ad and its view; null until an ad is shown.
     */
    AdViewHolder holder;
    /**
     * View to animate out when an ad is shown while no ad holder exists.
     */
    View currentView;
    /**
     * The ad waiting to be shown. refresh() sets it, and updateState() or a failed view creation
     * clears it. While it is non-null, PooledAdSwitcher fetches nothing.
     */
    ExpressAd nextAd;
    /**
     * The most recently chosen ad. After a switch it is the same object as holder.ad. If its view
     * cannot be created, it falls back to holder.ad.
     */
    public ExpressAd ad;
    private int autoSwitchSeconds;
    /**
     * Wall-clock millis of the last fetch or switch, which canSwitchAd compares against the
     * interval.
     */
    private long lastSwitchTime;
    /**
     * Set by recycle(). It skips the timer in canSwitchAd and makes isSwitchable true even when
     * the interval is 0. updateState clears it.
     */
    private boolean recycled;
    /**
     * Once set it is never cleared, and it blocks both scheduling and switching.
     */
    private boolean released;
    /**
     * A single instance, so removeCallbacks can cancel whichever post is pending.
     */
    private final Runnable reloadRunnable = new PooledAdSwitcher(this);

    public AdWrapper(Context context, String slotId, String uiTag) {
        super(context);
        this.slotId = slotId;
        // Assumes the pool manager returns a pool for slotId, since options is read without a null
        // check.
        this.policy = new Policy(ExpressAdPoolManager.getInstance().getController(context, slotId).options.settings);
    }

    public void setExpressAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Seconds between automatic switches; 0 turns them off.
     */
    public void setAutoSwitchAd(int interval) {
        autoSwitchSeconds = interval;
        // Each call restarts the countdown. A value of 0 or below only cancels a pending run.
        scheduleReload();
    }

    /**
     * Tries at once to show a pooled ad, e.g. when the page holding this view is shown again.
     */
    public void reset() {
        removeReloadRunnable();
        // Removing first keeps at most one run pending.
        post(reloadRunnable);
    }

    /**
     * The shown ad was used (clicked): the next pooled ad replaces it as soon as there is one.
     */
    public final void recycle() {
        recycled = true;
        reset();
    }

    public final void release() {
        released = true;
        removeReloadRunnable();
        // The shown ad is captured before holder is cleared, so the checks below skip it and
        // nothing is released twice.
        ExpressAd shownAd = holder == null ? null : holder.ad;
        if (holder != null) {
            holder.ad.release();
            holder = null;
        }
        // refresh() makes nextAd and ad the same object, so each one is released only if it is not
        // an instance already released.
        if (nextAd != null && nextAd != ad) {
            nextAd.release();
        }
        if (ad != null && ad != shownAd) {
            ad.release();
        }
        nextAd = null;
        ad = null;
        removeAllViews();
    }

    public final void destroy() {
        release();
    }

    final void removeReloadRunnable() {
        removeCallbacks(reloadRunnable);
    }

    private void scheduleReload() {
        removeReloadRunnable();
        if (!released && autoSwitchSeconds > 0) {
            // For example, an interval of 30 gives 30000 ms. Multiplying as a long keeps large
            // intervals from overflowing int.
            postDelayed(reloadRunnable, autoSwitchSeconds * 1000L);
        }
    }

    final boolean isRealShown() {
        return holder != null && holder.shown && isShown();
    }

    final boolean canSwitchAd(SwitchType type) {
        // With an interval of 30 and the last switch 20 s ago, 20000 < 30000 gives false unless
        // recycled. With an interval of 0, any elapsed time passes.
        return recycled || System.currentTimeMillis() - lastSwitchTime >= autoSwitchSeconds * 1000L;
    }

    final boolean isSwitchable() {
        return !released && (recycled || autoSwitchSeconds > 0);
    }

    final void resetTimer() {
        lastSwitchTime = System.currentTimeMillis();
    }

    /**
     * A candidate replaces the shown ad unless its cpm is lower.
     */
    final boolean shouldUpdate(float cpm) {
        // An equal cpm also replaces the ad. With a shown cpm of 1.5, a candidate at 1.5 gives
        // true and one at 1.2 gives false.
        return holder == null || cpm >= holder.ad.cpm;
    }

    /**
     * Makes ad the next one to show.
     */
    final void refresh() {
        nextAd = ad;
    }

    /**
     * Shows the next ad. The old view is animated out, and SwitchFinisher finishes the switch.
     */
    final void updateWithPreloadedAd(SwitchType type) {
        if (released || nextAd == null || !canSwitchAd(type)) {
            return;
        }
        ExpressAd newAd = nextAd;
        View view = newAd.createAdView(getContext());
        // No view means no switch: the candidate is released and the shown ad stays as it is.
        if (view == null) {
            newAd.release();
            nextAd = null;
            ad = holder == null ? null : holder.ad;
            return;
        }
        AdViewHolder oldHolder = holder;
        // holder points at the new ad before any animation, so isRealShown and shouldUpdate
        // already judge it. oldHolder is kept for the animation and for destruction.
        holder = new AdViewHolder(newAd, view);
        final ExpressAd.AdEventListener shownListener = new ImpressionReporter(this);
        // Shown events go to ImpressionReporter. Clicks read listener at click time, so a listener
        // set later still gets them.
        newAd.setEventListener(new ExpressAd.AdEventListener() {
            @Override
            public final void onAdShown() {
                shownListener.onAdShown();
            }

            @Override
            public final void onAdClicked() {
                if (listener != null) {
                    listener.onAdClicked(AdWrapper.this);
                }
            }
        });
        addView(view, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        Runnable finish = new SwitchFinisher(this, oldHolder);
        // With nothing on screen there is nothing to animate out, so the switch finishes at once.
        // Otherwise the animation waits until the new view is laid out.
        if (oldHolder == null && currentView == null) {
            finish.run();
        } else {
            SwitchAnimation animation = SwitchAnimation.fromValue(policy.switchStyle);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new SwitchAnimationStarter(this, animation, oldHolder, finish));
        }
        // onAdShown fires when the view is added. onImpression comes later, only when the ad
        // itself reports being shown.
        if (listener != null) {
            listener.onAdShown(this);
        }
        newAd.notifyShown();
    }

    /**
     * Called when a switch is finished.
     */
    final void updateState() {
        // Clearing recycled makes the next switch wait for the timer again. The timer is then
        // restarted and the next auto switch posted.
        nextAd = null;
        currentView = null;
        recycled = false;
        resetTimer();
        scheduleReload();
    }

    public enum SwitchType {
        AutoSwitch
    }

    /**
     * Placement settings for switching: "preemption" (default true) lets an ad be shown while none
     * is, and "switchStyle" picks the SwitchAnimation.
     */
    static final class Policy {
        private final boolean preemption;
        final Object switchStyle;

        Policy(Map<String, Object> settings) {
            // Only an explicit Boolean false turns preemption off. A missing key, or the string
            // "false", leaves it on.
            preemption = !Boolean.FALSE.equals(settings.get("preemption"));
            switchStyle = settings.get("switchStyle");
        }

        final boolean isPreemptionAllowed() {
            return preemption;
        }
    }

    static final class AdViewHolder {
        final ExpressAd ad;
        final View view;
        /**
         * Set once the ad reports being shown; isRealShown requires it.
         */
        boolean shown;

        AdViewHolder(ExpressAd ad, View view) {
            this.ad = ad;
            this.view = view;
        }
    }

    public abstract static class AdViewListener {
        public abstract void onAdShown(AdWrapper adView);

        public abstract void onAdClicked(AdWrapper adView);

        public void onImpression(AdWrapper adView) {
        }

        public void onSwitched(AdWrapper adView) {
        }
    }

    private static final class ImpressionReporter implements ExpressAd.AdEventListener {
        final AdWrapper wrapper;

        ImpressionReporter(AdWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public final void onAdShown() {
            if (wrapper.listener != null) {
                wrapper.listener.onImpression(wrapper);
            }

            // Marks the wrapper's current holder, which updateWithPreloadedAd set before the ad
            // could report being shown.
            wrapper.holder.shown = true;
            String suffix = wrapper.holder.ad.getVendor().name.toLowerCase(Locale.ENGLISH);
            // lib_3 is logged only when the lowercased vendor name ends in "express" or "banner".
            // For example, "SomeBanner" becomes "somebanner", which matches. The event is logged
            // twice: once keyed by placement name, once with no parameters.
            if (!TextUtils.isEmpty(suffix) && (suffix.endsWith("express") || suffix.endsWith("banner"))) {
                Map<String, Object> dic = new HashMap<>();
                dic.put(wrapper.holder.ad.getAdConfig().placementName, "");
                Analytics.logEvent("lib_3", dic);
                Analytics.logEvent("lib_3");
            }
        }
    }

    private static final class SwitchFinisher implements Runnable {
        final AdWrapper wrapper;
        final AdWrapper.AdViewHolder viewHolder;

        SwitchFinisher(AdWrapper wrapper, AdWrapper.AdViewHolder viewHolder) {
            this.wrapper = wrapper;
            this.viewHolder = viewHolder;
        }

        @Override
        public final void run() {
            // The bubble is set up only for an ExpressAdWrapper that is not destroyed, has a
            // bubble view, and whose placement "bubble" settings are enabled.
            if (wrapper.holder.ad instanceof ExpressAdWrapper) {
                ExpressAdWrapper ad = (ExpressAdWrapper) wrapper.holder.ad;
                if (!ad.destroyed && ad.bubbleView != null) {
                    ExpressAdConfig.BubbleConfig bc = ad.getAdConfig().getBubbleConfig();
                    if (bc.enabled) {
                        ad.bubbleView.setNeedBubble(bc.needBubble);
                        ad.bubbleView.as();
                        ad.handler = new Handler();
                        ad.hideRunnable = new ExpressAdWrapper.BubblePulseStarter(ad);
                        ad.bubbleView.setAnimationStateListener(new ExpressAdWrapper.BubblePulseRepeater(ad, bc));
                    }
                }
            }
            // The old ad is destroyed only after the new one is in place and any animation has
            // ended. Any listener left on the old view's animator is cleared.
            if (viewHolder != null) {
                viewHolder.ad.destroy();
                viewHolder.view.animate().setListener(null);
            }

            if (wrapper.listener != null) {
                wrapper.listener.onSwitched(wrapper);
            }
            wrapper.updateState();
        }
    }

    private static final class SwitchAnimationStarter implements ViewTreeObserver.OnGlobalLayoutListener {
        final AdWrapper wrapper;
        final SwitchAnimation animation;
        final AdWrapper.AdViewHolder viewHolder;
        final Runnable callback;

        SwitchAnimationStarter(AdWrapper wrapper, SwitchAnimation animation, AdWrapper.AdViewHolder viewHolder, Runnable callback) {
            this.wrapper = wrapper;
            this.animation = animation;
            this.viewHolder = viewHolder;
            this.callback = callback;
        }

        @Override
        public final void onGlobalLayout() {
            // release() clears the holder if the wrapper is released before this layout pass.
            if (wrapper.holder == null) {
                return;
            }
            // removeOnGlobalLayoutListener exists from API 16 on; older versions use the earlier
            // name. Removing the listener makes the animation run only once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                wrapper.holder.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            } else {
                wrapper.holder.view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
            // With no old holder, the view animated out is currentView.
            animation.animate(wrapper, viewHolder == null ? wrapper.currentView : viewHolder.view,
                    wrapper.holder.view, callback);
        }
    }

    private static final class PooledAdSwitcher implements Runnable {
        final AdWrapper wrapper;

        PooledAdSwitcher(AdWrapper wrapper) {
            this.wrapper = wrapper;
        }

        @Override
        public final void run() {
            AdLogger.log("AcbExpressAdView", "try showPreemption");
            wrapper.removeReloadRunnable();
            // Fetch only when no ad is pending, and either nothing is shown and preemption is
            // allowed, or the shown ad is really visible, its interval has passed (or it was
            // recycled) and the wrapper is still switchable.
            if (wrapper.nextAd == null && ((wrapper.holder == null && wrapper.policy.isPreemptionAllowed()) ||
                    (wrapper.isRealShown() && wrapper.canSwitchAd(AdWrapper.SwitchType.AutoSwitch) && wrapper.isSwitchable()))) {
                List<AdBase> ads = null;
                AdPool controller = ExpressAdPoolManager.getInstance().getController(wrapper.getContext(), wrapper.slotId);
                if (controller != null) {
                    ads = controller.fetchAds(1, null, wrapper.slotId);
                }

                if (ads != null && !ads.isEmpty()) {
                    // The timer restarts on every successful fetch, even when the ad then goes
                    // back to the pool.
                    wrapper.resetTimer();
                    ExpressAd newAd = ExpressAdLoader.wrapAd(ads.get(0),
                            controller.options);
                    AdLogger.log("AcbExpressAdView", "Fetch Ad from controller and try showPreemption");
                    AdLogger.log("AcbExpressAdView", "On New Ads Loaded = " + newAd.cpm);
                    if (wrapper.holder != null && !wrapper.shouldUpdate(newAd.cpm)) {
                        AdLogger.log("AcbExpressAdView", "Put ad back into pool");
                        // A candidate with a lower cpm returns to the front of the pool, so it is
                        // the first one fetched next time.
                        controller.putBackAds(ads);
                    } else {
                        AdLogger.log("AcbExpressAdView", "Do showPreemption");
                        // The previously chosen ad goes back to the front of the pool, unless it
                        // has expired, in which case it is destroyed.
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
}
