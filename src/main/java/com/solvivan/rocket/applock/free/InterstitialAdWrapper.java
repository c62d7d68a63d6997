/*
 * Wraps one loaded interstitial ad, either a direct AbstractAd or a ProxyInterstitialAd, together
 * with the app and ad placements it was loaded for. getAdId and release dispatch to whichever
 * backing ad is set.
 */
package com.solvivan.rocket.applock.free;

import android.os.RemoteException;

public final class InterstitialAdWrapper {
    public String appPlacement;
    public String adPlacement;
    public AdListener listener;
    public ProxyInterstitialAd proxyAd;
    public AbstractAd ad;

    public interface AdListener {
        void onAdDisplayed();

        void onAdClicked();

        void onAdClosed();
    }

    public InterstitialAdWrapper(String appPlacement, String adPlacement, ProxyInterstitialAd proxyAd) {
        this.proxyAd = proxyAd;
        this.appPlacement = appPlacement;
        this.adPlacement = adPlacement;
    }

    public InterstitialAdWrapper(String appPlacement, String adPlacement, AbstractAd ad) {
        this.ad = ad;
        this.appPlacement = appPlacement;
        this.adPlacement = adPlacement;
    }

    /**
     * The direct ad takes precedence over the proxy. The result is null when neither is set or
     * when the proxy call throws RemoteException.
     */
    public final String getAdId() {
        String adId = null;
        if (ad != null) {
            adId = ad.getAdInfo().adId;
        } else if (proxyAd != null) {
            try {
                adId = proxyAd.ad.getAdId();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return adId;
    }

    public final void release() {
        // The direct and proxy branches are independent, so if both fields are set, both ads are
        // released.
        if (ad != null) {
            ad.release();
            new StringBuilder("AcbInterstitialAdWrapper release() appPlacement ").append(appPlacement).append(" adPlacement ").append(adPlacement);
        }
        if (proxyAd != null) {
            try {
                final ProxyInterstitialAd proxy = proxyAd;
                // The proxy is marked dismissed and its listeners are detached before destroy. If
                // setListener or destroy throws RemoteException, dismissed and the cleared
                // listener stay as set here.
                proxy.dismissed = true;
                proxy.listener = null;
                proxy.ad.setListener(null);
                proxy.ad.destroy();
                new StringBuilder("AcbInterstitialAdWrapper release() proxy appPlacement ").append(appPlacement).append(" adPlacement ").append(adPlacement);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }
}
