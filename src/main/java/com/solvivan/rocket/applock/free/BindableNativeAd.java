/*
 * Base for native ads that can be bound to a view: NativeAdViewBinder.setNativeAd casts the zzbe
 * result to IObjectWrapper, so implementations must return one.
 */
package com.solvivan.rocket.applock.free;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public abstract class BindableNativeAd {
    public abstract Object zzbe();

    public static abstract class Image {
        public abstract Drawable getDrawable();

        public abstract double getScale();

        public abstract Uri getUri();
    }

    public static abstract class NativeAdExtras {
    }
}
