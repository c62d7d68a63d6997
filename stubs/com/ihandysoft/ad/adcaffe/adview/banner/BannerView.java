// Stand-in for the AdCaffe ad SDK (the maker's own, not served): a banner ad view that never holds an ad.
package com.ihandysoft.ad.adcaffe.adview.banner;

import android.content.Context;

import com.ihandysoft.ad.adcaffe.adview.utils.AdCaffeView;

public class BannerView extends AdCaffeView {
    private a bannerAdListener;

    public BannerView(Context context) {
        super(context);
    }

    @Override
    public AdType getType() {
        return AdType.BANNER;
    }

    public a getBannerAdListener() {
        return bannerAdListener;
    }

    public void setBannerAdListener(a listener) {
        bannerAdListener = listener;
    }

    public interface a {
    }
}
