package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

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
    ExpressAd nextAd;
    public ExpressAd ad;
    private int autoSwitchSeconds;
    private long lastSwitchTime;
    private boolean recycled;
    private boolean released;
    private final Runnable reloadRunnable = new AdWrapper$7(this);

    public AdWrapper(Context context, String slotId, String uiTag) {
        super(context);
        this.slotId = slotId;
        this.policy = new Policy(ExpressAdManager2.getInstance().getController(context, slotId).options.settings);
    }

    public void setExpressAdViewListener(AdViewListener listener) {
        this.listener = listener;
    }

    /**
     * Seconds between automatic switches; 0 turns them off.
     */
    public void setAutoSwitchAd(int interval) {
        autoSwitchSeconds = interval;
        scheduleReload();
    }

    /**
     * Tries at once to show a pooled ad, e.g. when the page holding this view is shown again.
     */
    public void reset() {
        removeReloadRunnable();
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
        ExpressAd shownAd = holder == null ? null : holder.ad;
        if (holder != null) {
            holder.ad.release();
            holder = null;
        }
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
            postDelayed(reloadRunnable, autoSwitchSeconds * 1000L);
        }
    }

    final boolean isRealShown() {
        return holder != null && holder.shown && isShown();
    }

    final boolean canSwitchAd(SwitchType type) {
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
        return holder == null || cpm >= holder.ad.cpm;
    }

    /**
     * Makes ad the next one to show.
     */
    final void refresh() {
        nextAd = ad;
    }

    /**
     * Shows the next ad. The old view is animated out, and AdWrapper$5 finishes the switch.
     */
    final void updateWithPreloadedAd(SwitchType type) {
        if (released || nextAd == null || !canSwitchAd(type)) {
            return;
        }
        ExpressAd newAd = nextAd;
        View view = newAd.createAdView(getContext());
        if (view == null) {
            newAd.release();
            nextAd = null;
            ad = holder == null ? null : holder.ad;
            return;
        }
        AdViewHolder oldHolder = holder;
        holder = new AdViewHolder(newAd, view);
        final ExpressAd.AdEventListener shownListener = new AdWrapper$4(this);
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
        Runnable finish = new AdWrapper$5(this, oldHolder);
        if (oldHolder == null && currentView == null) {
            finish.run();
        } else {
            SwitchAnimation animation = SwitchAnimation.fromValue(policy.switchStyle);
            view.getViewTreeObserver().addOnGlobalLayoutListener(new AdWrapper$6(this, animation, oldHolder, finish));
        }
        if (listener != null) {
            listener.onAdShown(this);
        }
        newAd.notifyShown();
    }

    /**
     * Called when a switch is finished.
     */
    final void updateState() {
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
}
