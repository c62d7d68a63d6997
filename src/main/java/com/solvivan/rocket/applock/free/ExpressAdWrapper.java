/*
 * Adapts a native ad to the ExpressAd type. The wrapper takes the source ad's config or builds one
 * for the loader's placement, listens to the source ad's events, and binds the source ad's content
 * into a NativeAdContainer through bindViews. bindViews also keeps the action view when it is a
 * FlashBubbleTextView, and handler, hideRunnable, showCount and a bubble config drive repeated
 * pulses through BubblePulseRepeater. onRelease cancels any pending pulse and drops the handler,
 * and destroy also destroys the wrapped source ad.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;
import net.vallara.ads.expressad.UI.FlashBubbleTextView;

public final class ExpressAdWrapper extends ExpressAd {

    public Handler handler;
    public Runnable hideRunnable;
    /**
     * Count of pulses so far, checked against the bubble config's maxCount and incremented by
     * BubblePulseRepeater.
     */
    int showCount;
    public FlashBubbleTextView bubbleView;
    public final AbstractNativeAd sourceAd;
    public boolean destroyed;
    public NativeAdContainer adView;
    public Bitmap.Config bitmapConfig;
    /**
     * Target pixel sizes for the icon and primary images. A pair is applied only when both values
     * are above zero, so the default 0 leaves each view's own sizing.
     */
    public int iconWidth = 0, iconHeight = 0, primaryWidth = 0, primaryHeight = 0;

    public static final class AdViews {
        public View titleView;
        public View subtitleView;
        public View bodyView;
        public View actionView;
        public View primaryView;
        public View iconView;
        public View choiceView;
        public View fallbackView;
    }

    public ExpressAdWrapper(AbstractNativeAd sourceAd, AdOptions adOptions) {
        // Keeps the source config when its placement name matches the loader's; otherwise builds a
        // config with the same vendor but the loader's placement name and settings.
        super(sourceAd.getAdConfig().placementName.equals(adOptions.placementName) ? sourceAd.getAdConfig() :
                ExpressAdConfig.create(sourceAd.getAdConfig().vendor, adOptions.placementName, adOptions.settings));
        this.sourceAd = sourceAd;
        // Overwrites any listener already on the source ad, so source events reach this wrapper's
        // handleSourceEvent.
        this.sourceAd.eventListener = new AbstractNativeAd.EventListener() {
            @Override
            public final void onEvent() {
                handleSourceEvent();
            }
        };
    }

    @Override
    public final View createAdView(final Context context) {
        return null;
    }

    @Override
    protected final void onRelease() {
        super.onRelease();
        // Setting destroyed and clearing the handler ends the pulse chain, because
        // BubblePulseRepeater posts nothing once handler is null.
        destroyed = true;
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
            handler = null;
        }
    }

    public final void bindViews(NativeAdContainer container, View holder, AdViews viewHolder,
                                                 AbstractNativeAd ad, String vendor) {
        // A holder that fills its parent's height makes the container fill both ways; any other or
        // missing layout params give full width and wrapped height.
        if (holder.getLayoutParams() != null && holder.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        } else {
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        container.setContentView(holder);

        View titleView = viewHolder.titleView;
        if (titleView instanceof TextView) {
            container.setAdTitleView((TextView) titleView);
        }

        // A TextView subtitle slot shows the subtitle when the subtitle has non-blank text and
        // otherwise shows the body. For example, a subtitle of "  " trims to empty, so the slot
        // gets the body.
        View subtitleView = viewHolder.subtitleView;
        if (subtitleView instanceof TextView) {
            if (!TextUtils.isEmpty(ad.getSubtitle()) && !TextUtils.isEmpty(ad.getSubtitle().trim())) {
                container.setAdSubTitleView((TextView) subtitleView);
            } else {
                container.setAdBodyView((TextView) subtitleView);
            }
        } else {
            // Without a subtitle slot, the body view takes the body, and the fallback view chooses
            // subtitle or body by the same non-blank test.
            View bodyView = viewHolder.bodyView;
            if (bodyView instanceof TextView) {
                container.setAdBodyView((TextView) bodyView);
            }

            View fallback = viewHolder.fallbackView;
            if (fallback instanceof TextView) {
                if (!TextUtils.isEmpty(ad.getSubtitle()) && !TextUtils.isEmpty(ad.getSubtitle().trim())) {
                    container.setAdSubTitleView((TextView) fallback);
                } else {
                    container.setAdBodyView((TextView) fallback);
                }
            }
        }

        View actionView = viewHolder.actionView;
        if (actionView != null) {
            container.setAdActionView(actionView);
        }

        View choiceView = viewHolder.choiceView;
        if (choiceView instanceof ViewGroup) {
            container.setAdChoiceView((ViewGroup) choiceView);
        }

        View iconView = viewHolder.iconView;
        // An ad with no icon URL hides the icon view instead of binding it.
        if (TextUtils.isEmpty(ad.getIconUrl())) {
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
        } else if (iconView instanceof AcbNativeAdIconView) {
            if (iconWidth > 0 && iconHeight > 0) {
                ((AcbNativeAdIconView) iconView).setTargetSizePX(iconWidth, iconHeight);
            }
            if (bitmapConfig != null) {
                ((AcbNativeAdIconView) iconView).setBitmapConfig(bitmapConfig);
            }
            container.setAdIconView((AcbNativeAdIconView) iconView);
        }
        View primaryView = viewHolder.primaryView;
        if (primaryView instanceof AcbNativeAdPrimaryView) {
            if (primaryWidth > 0 && primaryHeight > 0) {
                ((AcbNativeAdPrimaryView) primaryView).setTargetSizePX(primaryWidth, primaryHeight);
            }
            if (bitmapConfig != null) {
                ((AcbNativeAdPrimaryView) primaryView).setBitmapConfig(bitmapConfig);
            }
            // For this one vendor name, matched case-insensitively, the primary image is scaled to
            // fit and centered.
            if (ad.getAdConfig().vendor.name.equalsIgnoreCase("facebooknative")) {
                ((AcbNativeAdPrimaryView) primaryView).setImageViewScaleType(ImageView.ScaleType.FIT_CENTER);
            }
            container.setAdPrimaryView((AcbNativeAdPrimaryView) primaryView);
        }
        // Reads the action view back from the container after binding, so the bubble is kept only
        // when that view is a FlashBubbleTextView.
        if (container.getAdActionView() instanceof FlashBubbleTextView) {
            bubbleView = (FlashBubbleTextView) container.getAdActionView();
        }
        container.fillNativeAd(ad, vendor);
    }

    @Override
    public final void destroy() {
        // The wrapped ad is destroyed before the base class runs its own destroy.
        if (sourceAd != null) {
            sourceAd.destroy();
        }
        super.destroy();
    }

    static final class BubblePulseStarter implements Runnable {
        final ExpressAdWrapper owner;

        public BubblePulseStarter(ExpressAdWrapper owner) {
            this.owner = owner;
        }

        @Override
        public final void run() {
            owner.bubbleView.as();
        }
    }

    /**
     * Called back by the bubble view; it reschedules hideRunnable after bc.interval while pulses
     * remain.
     */
    static final class BubblePulseRepeater implements FlashBubbleTextView.a {
        final ExpressAdWrapper owner;
        final ExpressAdConfig.BubbleConfig bc;

        public BubblePulseRepeater(ExpressAdWrapper owner, ExpressAdConfig.BubbleConfig bc) {
            this.owner = owner;
            this.bc = bc;
        }

        @Override
        public final void as() {
            // A negative maxCount repeats without limit and leaves showCount unchanged. Otherwise,
            // with maxCount 3, the first two callbacks raise showCount to 1 and 2 and each post
            // again, and the third reaches 3 and stops.
            if (bc.maxCount < 0 || ++owner.showCount < bc.maxCount) {
                if (owner.handler != null) {
                    owner.handler.postDelayed(owner.hideRunnable, bc.interval);
                }
            }
        }
    }
}
