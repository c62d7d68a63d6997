/*
 * Holds a BannerView, the listener it exposes and an AdCaffeAdLoader built from the given context;
 * the constructor only gathers these and sends no request.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

import com.ihandysoft.ad.adcaffe.adview.banner.BannerView;

/**
 * Banner广告控制器，持有Banner视图、其监听器与广告拉取器。
 */
public final class AdCaffeBannerController {

    AdCaffeAdLoader adLoader;
    // UI上使用的Context
    public Context context;

    private BannerView.a bannerListener;

    public BannerView bannerView;

    public AdCaffeBannerController(Context context, BannerView bannerView) {
        this.context = context;
        this.bannerView = bannerView;
        bannerListener = bannerView.getBannerAdListener();
        adLoader = new AdCaffeAdLoader(this.context);
    }

}
