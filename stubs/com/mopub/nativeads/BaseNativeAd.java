// Stand-in for the MoPub SDK (not served in a matching version): base of a loaded native ad.
package com.mopub.nativeads;

import android.view.View;

public abstract class BaseNativeAd {
    private NativeEventListener nativeEventListener;

    public void setNativeEventListener(NativeEventListener listener) {
        nativeEventListener = listener;
    }

    public abstract void prepare(View view);

    public abstract void clear(View view);

    public abstract void destroy();

    public interface NativeEventListener {
    }
}
