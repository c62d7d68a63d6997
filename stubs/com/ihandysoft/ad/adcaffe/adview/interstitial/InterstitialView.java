// Stand-in for the AdCaffe ad SDK (the maker's own, not served): an interstitial ad view that never holds an ad.
package com.ihandysoft.ad.adcaffe.adview.interstitial;

import android.content.Context;
import android.webkit.WebView;
import android.widget.ImageView;

import com.ihandysoft.ad.adcaffe.Model.Ad;
import com.ihandysoft.ad.adcaffe.adview.utils.AdCaffeView;

public class InterstitialView extends AdCaffeView {
    private final WebView imageWebView;
    private final ImageView imageView;
    private final Tracker tracker = new Tracker();
    private a interstitialAdListener;

    public InterstitialView(Context context) {
        super(context);
        imageWebView = new WebView(context);
        imageView = new ImageView(context);
        addView(imageWebView);
        addView(imageView);
    }

    @Override
    public AdType getType() {
        return AdType.INTERSTITIAL;
    }

    /**
     * Null: no ad is ever loaded.
     */
    public Ad getAdDisplayed() {
        return null;
    }

    public WebView getImageWebView() {
        return imageWebView;
    }

    public ImageView getImageView() {
        return imageView;
    }

    public Tracker getTracker() {
        return tracker;
    }

    public a getInterstitialAdListener() {
        return interstitialAdListener;
    }

    public void setInterstitialAdListener(a listener) {
        interstitialAdListener = listener;
    }

    /**
     * er() when an ad is shown, td() when there is none.
     */
    public interface a {
        void er();

        void td();
    }

    /**
     * Impressions are not reported anywhere.
     */
    public static final class Tracker {
        public void as(Ad ad, String requestId, String impId) {
        }
    }
}
