package com.mopub.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader.ImageContainer;
import com.mopub.volley.toolbox.ImageLoader.ImageListener;

/**
 * Handles fetching an image from a URL as well as the life-cycle of the
 * associated request.
 */
public class NetworkImageView extends ImageView {
    /** The URL of the network image to load */
    private String as;

    /**
     * Resource ID of the image to be used as a placeholder until the network image is loaded.
     */
    private int er;

    /**
     * Resource ID of the image to be used if the network response fails.
     */
    private int xv;

    /** Local copy of the ImageLoader. */
    private ImageLoader td;

    /** Current ImageContainer. (either in-flight or finished) */
    private ImageContainer hv;

    public NetworkImageView(Context context) {
        this(context, null);
    }

    public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Sets URL of the image that should be loaded into this view. Note that calling this will
     * immediately either set the cached image (if available) or the default image specified by
     * {@link com.mopub.volley.toolbox.NetworkImageView#setDefaultImageResId(int)} on the view,
     * and then submit a request to {@link com.mopub.volley.toolbox.ImageLoader} which will futurely
     * load and set the image contained at the
     * indicated URL if it differs from the previous URL.
     *
     * @param url The URL that should be loaded into this ImageView.
     * @param imageLoader ImageLoader that will be used to make the request.
     */
    public void setImageUrl(String url, ImageLoader imageLoader) {
        // Loading may be deferred until layout gives the view a size; onLayout retries it.
        this.as = url;
        this.td = imageLoader;
        // The URL has potentially changed. See if we need to load it.
        as(false);
    }

    /**
     * Sets the default image resource ID to be used for this view until the attempt to load it
     * completes.
     */
    public void setDefaultImageResId(int defaultImage) {
        er = defaultImage;
    }

    /**
     * Sets the error image resource ID to be used for this view in the event that the image
     * requested fails to load.
     */
    public void setErrorImageResId(int errorImage) {
        xv = errorImage;
    }

    /**
     * Loads the image for the view if it isn't already loaded.
     * @param isInLayoutPass True if this was invoked from a layout pass, false otherwise.
     */
    private void as(final boolean isInLayoutPass) {
        // Called from setImageUrl and after every layout. It must stay cheap and idempotent for an
        // unchanged URL.
        int width = getWidth();
        int height = getHeight();
        ScaleType scaleType = getScaleType();

        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == ViewGroup.LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        // if the view's bounds aren't known yet, and this is not a wrap-content/wrap-content
        // view, hold off on loading the image.
        boolean isFullyWrapContent = wrapWidth && wrapHeight;
        // Only a view that is 0 by 0 waits. A view with one nonzero side, or one that is
        // wrap_content on both sides, loads right away.
        if (width == 0 && height == 0 && !isFullyWrapContent) {
            return;
        }

        // if the URL to be loaded in this view is empty, cancel any old requests and clear the
        // currently loaded image.
        if (TextUtils.isEmpty(as)) {
            if (hv != null) {
                hv.cancelRequest();
                hv = null;
            }
            // Shows the default image if one is set, otherwise clears the view.
            as();
            return;
        }

        // if there was an old request in this view, check if it needs to be canceled.
        if (hv != null && hv.getRequestUrl() != null) {
            // A request for the same URL is kept whether it is in flight or finished, so repeated
            // layouts never refetch it.
            if (hv.getRequestUrl().equals(as)) {
                // if the request is from the same URL, return.
                return;
            } else {
                // if there is a pre-existing request, cancel it if it's fetching a different URL.
                hv.cancelRequest();
                // The default image shows while the new URL loads.
                as();
            }
        }

        // Calculate the max image width / height to use while ignoring WRAP_CONTENT dimens.
        int maxWidth = wrapWidth ? 0 : width;
        // A zero dimension means unbounded. For example, wrap_content width with a height of 200
        // requests a maximum of 0 by 200.
        int maxHeight = wrapHeight ? 0 : height;

        // The pre-existing content of this view didn't match the current URL. Load the new image
        // from the network.
        ImageContainer newContainer = td.get(as,
                new ImageListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Without an error resource, whatever image is showing stays in place.
                        if (NetworkImageView.this.xv != 0) {
                            setImageResource(NetworkImageView.this.xv);
                        }
                    }

                    @Override
                    public void onResponse(final ImageContainer response, boolean isImmediate) {
                        // If this was an immediate response that was delivered inside of a layout
                        // pass do not set the image immediately as it will trigger a requestLayout
                        // inside of a layout. Instead, defer setting the image by posting back to
                        // the main thread.
                        if (isImmediate && isInLayoutPass) {
                            // The posted call passes false, so it sets the image directly instead
                            // of posting again.
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    onResponse(response, false);
                                }
                            });
                            return;
                        }

                        // A null bitmap means the image isn't loaded yet, so the default image
                        // stands in.
                        if (response.getBitmap() != null) {
                            setImageBitmap(response.getBitmap());
                        } else if (NetworkImageView.this.er != 0) {
                            setImageResource(NetworkImageView.this.er);
                        }
                    }
                }, maxWidth, maxHeight, scaleType);

        // update the ImageContainer to be the new bitmap container.
        hv = newContainer;
    }

    /**
     * Both the empty-URL path and the URL-change path rely on this to reset the view.
     */
    private void as() {
        if (er != 0) {
            setImageResource(er);
        } else {
            setImageBitmap(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (hv != null) {
            // If the view was bound to an image request, cancel it and clear
            // out the image from the view.
            hv.cancelRequest();
            setImageBitmap(null);
            // also clear out the container so we can reload the image if necessary.
            hv = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Redraws so state-dependent drawables show their new state.
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Runs after every layout. The same-URL check in the loader method stops this from issuing
        // duplicate requests.
        as(true);
    }
}
