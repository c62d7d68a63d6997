/*
 * Takes the result of a native-ad load started by a done-page ad card and puts the first ad
 * returned into the shared AdCardProvider and its container view. Clearing provider.loader on both
 * success and failure lets the next click start a fresh load. The provider's released flag decides
 * whether the new ad is shown or freed at once. Clicks on a shown ad repeat the cycle: swap in a
 * cached ad, or load one.
 */
package com.solvivan.rocket.applock.free;

import java.util.List;

final class AdCardLoaderListener implements NativeAdLoader.AdLoaderListener {
    final AdCardProvider provider;
    final NativeAdContainerView container;

    AdCardLoaderListener(AdCardProvider provider, NativeAdContainerView container) {
        this.provider = provider;
        this.container = container;
    }

    @Override
    public final void onAdLoadFailed(AdErrorReason adErrorReason) {
        provider.loader = null;
    }

    @Override
    public final void onAdLoaded(List<NativeAdWrapper> list) {
        provider.loader = null;
        // A null or empty list leaves the current card and view as they were; only the loader slot
        // is cleared.
        if (list != null && !list.isEmpty()) {
            // The old card is freed before the released check, so after teardown both the old and
            // the new ad end up released and card stays null.
            if (provider.card != null) {
                provider.card.ad.release();
            }
            if (provider.released) {
                provider.card = null;
                list.get(0).ad.release();
                return;
            }
            provider.card = list.get(0);
            container.bindAd(list.get(0));
            list.get(0).setListener(new NativeAdWrapper.NativeAdWrapperListener() {
                @Override
                public final void onAdClicked() {
                    if (provider.loader == null) {
                        NativeAdWrapper cachedNativeAd = NativeAdCache.getInstance().pollNativeAd();
                        if (cachedNativeAd != null) {
                            if (provider.card != null) {
                                provider.card.ad.release();
                            }
                            provider.card = cachedNativeAd;
                            container.bindAd(cachedNativeAd);
                            cachedNativeAd.setListener(new AdCardReloadListener(provider, container));
                        } else {
                            provider.loader = NativeAdManager.createLoader("Done");
                            provider.loader.load(new AdCardLoaderListener(provider, container));
                        }
                    }
                }
            });
        }
    }
}
