// Stand-in for the MoPub SDK (not served in a matching version): ad images are not fetched.
package com.mopub.nativeads;

import android.widget.ImageView;

public final class NativeImageHelper {
    private NativeImageHelper() {
    }

    /**
     * No ad image is fetched; the view keeps what it shows.
     */
    public static void loadImageView(String url, ImageView imageView) {
    }
}
