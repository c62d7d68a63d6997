/*
 * Click listener for an ad swapped into the done-page card. When no load is in flight, it replaces
 * the provider's card with an ad polled from NativeAdCache, frees the old card and attaches a new
 * listener of the same kind to the new ad. With the cache empty it starts a "Done" loader, and
 * AdCardLoaderListener handles the result.
 */
package com.solvivan.rocket.applock.free;

final class AdCardReloadListener implements NativeAdWrapper.NativeAdWrapperListener {
    final AdCardProvider provider;
    final NativeAdContainerView container;

    AdCardReloadListener(AdCardProvider provider, NativeAdContainerView container) {
        this.provider = provider;
        this.container = container;
    }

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
}
