/*
 * Holds the load state of one ad placement for an app placement. The load is backed by either a
 * direct InterstitialAdLoader or a proxy loader, depending on which constructor was used, and
 * loadingFlag is set when a load starts and cleared on failure.
 */
package com.solvivan.rocket.applock.free;

import java.util.List;

public final class InnerInterstitialAdLoader {
    public String appPlacement;
    public String adPlacement;
    public InterstitialAdLoader directLoader;
    public ProxyInterstitialAdLoader proxyLoader;
    public boolean loadingFlag;

    InnerInterstitialAdLoader(String appPlacement, String adPlacement, ProxyInterstitialAdLoader proxyLoader) {
        this.proxyLoader = proxyLoader;
        this.appPlacement = appPlacement;
        this.adPlacement = adPlacement;
    }

    InnerInterstitialAdLoader(String appPlacement, String adPlacement, InterstitialAdLoader directLoader) {
        this.directLoader = directLoader;
        this.appPlacement = appPlacement;
        this.adPlacement = adPlacement;
    }

    /**
     * Implemented inside InterstitialAdLoaderWrapper to receive wrapped ads and load failures.
     */
    public interface LoaderCallback {
        void onLoadFailed(AdError adError);

        void onAdReceived(List<InterstitialAdWrapper> list);
    }
}
