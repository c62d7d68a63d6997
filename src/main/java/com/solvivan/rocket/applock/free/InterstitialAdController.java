/*
 * Shows the ad an InterstitialView already holds: HTML ads load into its web view and other ads
 * get their first image URL loaded by Glide. In both cases the view is made visible and its
 * tracker and listener are called. With no ad the view is hidden instead.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.View;

import com.bumptech.glide.Glide;
import com.ihandysoft.ad.adcaffe.Model.Ad;
import com.ihandysoft.ad.adcaffe.adview.interstitial.InterstitialView;

/**
 * 用于控制插屏广告的展示。
 */
public final class InterstitialAdController {

    AdCaffeAdLoader adLoader;

    // UI上使用的Context
    public Context context;

    private InterstitialView.a interstitialListener;

    public InterstitialView interstitialView;

    private Ad ad;

    public InterstitialAdController(Context context, InterstitialView interstitialView) {
        this.context = context;
        this.interstitialView = interstitialView;
        interstitialListener = interstitialView.getInterstitialAdListener();
        adLoader = new AdCaffeAdLoader(this.context);
    }

    /**
     * Works only on the view passed in, not on the interstitialView field, and reads the ad from
     * that view rather than from the loader; each call overwrites the ad field.
     */
    public void showAd(final InterstitialView intAdView, String requestId, String impId){
        ad = intAdView.getAdDisplayed();

        if (ad != null) {
            if(ad.isadm == 1) // display HTML ad
            {
                intAdView.setVisibility(View.VISIBLE);
                // The markup in ad.adm is given to the web view as UTF-8 HTML.
                intAdView.getImageWebView().loadData(ad.adm, "text/html", "UTF-8");
                intAdView.getTracker().as(ad, requestId, impId);
                intAdView.getInterstitialAdListener().er();
            }
            else{
                intAdView.setVisibility(View.VISIBLE);
                Glide.with(context)
                     .load(ad.ad.urls.get(0))
                        .into(intAdView.getImageView());
                intAdView.getTracker().as(ad, requestId, impId);
                intAdView.getInterstitialAdListener().er();
            }
        } else {
            // No ad to show: the view is removed from layout and the listener's td() is called
            // instead of er().
            intAdView.setVisibility(View.GONE);
            intAdView.getInterstitialAdListener().td();
        }
    }

}
