// Stand-in for the maker's ads library (not served): the primary image view of a native ad.
package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AcbNativeAdPrimaryView extends ImageView {
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private int targetWidth;
    private int targetHeight;

    public AcbNativeAdPrimaryView(Context context) {
        super(context);
    }

    public AcbNativeAdPrimaryView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Config and size in pixels that an ad image would be decoded to.
     */
    public void setBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
    }

    public void setTargetSizePX(int width, int height) {
        targetWidth = width;
        targetHeight = height;
    }

    public void setImageViewScaleType(ImageView.ScaleType scaleType) {
        setScaleType(scaleType);
    }
}
