// Stand-in for MoPub's Volley (not served in a matching version): ad images are not fetched, each request fails.
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.mopub.volley.VolleyError;

public class ImageLoader {
    /**
     * No image is fetched: the listener is told the request failed.
     */
    public ImageContainer get(String requestUrl, ImageListener listener, int maxWidth, int maxHeight,
            ImageView.ScaleType scaleType) {
        ImageContainer container = new ImageContainer(requestUrl);
        listener.onErrorResponse(new VolleyError("Images are not fetched: " + requestUrl));
        return container;
    }

    public final class ImageContainer {
        private final String requestUrl;

        ImageContainer(String requestUrl) {
            this.requestUrl = requestUrl;
        }

        public Bitmap getBitmap() {
            return null;
        }

        public String getRequestUrl() {
            return requestUrl;
        }

        public void cancelRequest() {
        }
    }

    public interface ImageListener {
        void onErrorResponse(VolleyError error);

        void onResponse(ImageContainer response, boolean isImmediate);
    }
}
