// Stand-in for the maker's ads library (not served): the icon image view of a native ad.
package net.vallara.ads.base.ContainerView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

public class AcbNativeAdIconView extends ImageView {
    private Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private int targetWidth;
    private int targetHeight;

    public AcbNativeAdIconView(Context context) {
        super(context);
    }

    public AcbNativeAdIconView(Context context, AttributeSet attrs) {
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
}
