// Stand-in for the MoPub SDK (not served in a matching version): a loaded native ad and its events.
package com.mopub.nativeads;

import android.view.View;

public class NativeAd {
    private final BaseNativeAd baseNativeAd;
    private MoPubNativeEventListener moPubNativeEventListener;

    public NativeAd(BaseNativeAd baseNativeAd) {
        this.baseNativeAd = baseNativeAd;
    }

    public BaseNativeAd getBaseNativeAd() {
        return baseNativeAd;
    }

    public void setMoPubNativeEventListener(MoPubNativeEventListener listener) {
        moPubNativeEventListener = listener;
    }

    public void destroy() {
        moPubNativeEventListener = null;
        baseNativeAd.destroy();
    }

    public interface MoPubNativeEventListener {
        void onImpression(View view);

        void onClick(View view);
    }
}
