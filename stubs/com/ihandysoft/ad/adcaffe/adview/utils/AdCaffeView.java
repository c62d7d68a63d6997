// Stand-in for the AdCaffe ad SDK (the maker's own, not served): base of the ad views.
package com.ihandysoft.ad.adcaffe.adview.utils;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AdCaffeView extends FrameLayout {
    public enum AdType {
        BANNER,
        INTERSTITIAL
    }

    protected AdCaffeView(Context context) {
        super(context);
    }

    public abstract AdType getType();
}
