/*
 * Done-page list item that shows one native ad card. The constructor adopts the first ad cached
 * under "DoneCardList" and empties that cache, and shouldShow is true only while a card is held.
 * Binding puts the card into the holder's container and installs a click listener. That listener
 * swaps in an ad polled from NativeAdCache, or starts a "Done" loader handled by
 * AdCardLoaderListener when the cache is empty. onShow frees everything and sets released, so a
 * load that finishes later throws its ad away.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.bridazo.test.view.FlashButton;

import java.util.List;

public final class AdCardProvider implements DoneListItem {
    NativeAdWrapper card;
    boolean released;
    NativeAdLoader loader;
    private FlashButton flashButton;
    private boolean cardViewed;

    public AdCardProvider() {
        SingletonHolder.InstanceHolder.getInstance();
        List<NativeAdWrapper> ads = NativeAdManager.getCachedAds("DoneCardList");
        if (!ads.isEmpty()) {
            card = ads.get(0);
        }
        // The cache is cleared even when it was empty, and the adopted ad is from now on released
        // by this provider.
        NativeAdManager.clearCache("DoneCardList");
    }

    @Override
    public final CardViewHolder createViewHolder(Context context) {
        return new AdCardViewHolder(context, AdCardViewHolder.inflateItemView(context));
    }

    @Override
    public final String getItemName() {
        return "Ad";
    }

    @Override
    public final void bindViewHolder(Context context, CardViewHolder viewHolder) {
        // With no card, or with a holder of another type, nothing is bound and no click listener
        // is set.
        if (card != null && viewHolder instanceof AdCardViewHolder) {
            final AdCardViewHolder adCardViewHolder = (AdCardViewHolder) viewHolder;
            flashButton = adCardViewHolder.actionButton;
            adCardViewHolder.actionButton.setRepeatCount(10);
            adCardViewHolder.adContainer.bindAd(card);
            card.setListener(new NativeAdWrapper.NativeAdWrapperListener() {
                @Override
                public final void onAdClicked() {
                    // A click while a load is in flight swaps nothing, but the click event below
                    // is still logged.
                    if (loader == null) {
                        NativeAdWrapper cachedNativeAd = NativeAdCache.getInstance().pollNativeAd();
                        if (cachedNativeAd != null) {
                            if (card != null) {
                                card.ad.release();
                            }
                            card = cachedNativeAd;
                            adCardViewHolder.adContainer.bindAd(cachedNativeAd);
                            cachedNativeAd.setListener(new AdCardReloadListener(AdCardProvider.this, adCardViewHolder.adContainer));
                        } else {
                            loader = NativeAdManager.createLoader("Done");
                            loader.load(new AdCardLoaderListener(AdCardProvider.this, adCardViewHolder.adContainer));
                        }
                    }
                    AnalyticsTracker.logEventWithPairs("DoneCards_Clicked", new String[]{"CardName", "Ad"});
                }
            });
            // The viewed event is logged once per provider, not on every rebind.
            if (!cardViewed) {
                cardViewed = true;
                AnalyticsTracker.logEventWithPairs("DonePage_Card_Viewed", new String[]{"CardName", "Ad"});
            }
        }
    }

    @Override
    public final boolean shouldShow() {
        if (card == null) {
            return false;
        }
        return true;
    }

    @Override
    public final void onShow() {
        released = true;
        if (card != null) {
            card.ad.release();
            card = null;
        }
        // The button stops flashing and the reference is dropped, so the provider keeps no view
        // from the bound holder.
        if (flashButton != null) {
            flashButton.flashing = false;
            flashButton = null;
        }
        if (loader != null) {
            loader.cancel();
            loader = null;
        }
    }

    @Override
    public final int getViewType() {
        return AdCardViewHolder.getLayoutId();
    }
}
