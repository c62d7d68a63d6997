/*
 * Collects the views of an inflated native ad layout by looking up the IDs held in a ViewBinder.
 * bind fills a fresh holder, or it returns the shared EMPTY holder, whose fields are all null,
 * when a found view has the wrong type.
 */
package com.solvivan.rocket.applock.free;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.mopub.common.VisibleForTesting;
import com.mopub.common.logging.MoPubLog;
import com.mopub.nativeads.ViewBinder;

public final class NativeAdViewHolder {

    public TextView titleView;
    public TextView bodyView;
    public TextView callToActionView;
    public ImageView mainImageView;
    public ImageView iconView;
    public ImageView adChoicesView;
    public View itemView;

    /**
     * Shared by every failed bind, so its public fields must not be assigned.
     */
    @VisibleForTesting
    static final NativeAdViewHolder EMPTY = new NativeAdViewHolder();

    private NativeAdViewHolder() {}

    public static NativeAdViewHolder bind(final View adView, final ViewBinder viewBinder) {
        NativeAdViewHolder nativeAdViewHolder = new NativeAdViewHolder();
        nativeAdViewHolder.itemView = adView;

        // findViewById returns null for an ID missing from the layout, so such a field stays null
        // instead of failing the bind.
        try {
            nativeAdViewHolder.titleView = (TextView) adView.findViewById(viewBinder.er);
            nativeAdViewHolder.bodyView = (TextView) adView.findViewById(viewBinder.xv);
            nativeAdViewHolder.callToActionView = (TextView) adView.findViewById(viewBinder.td);
            nativeAdViewHolder.mainImageView = (ImageView) adView.findViewById(viewBinder.hv);
            nativeAdViewHolder.iconView = (ImageView) adView.findViewById(viewBinder.jd);
            nativeAdViewHolder.adChoicesView = (ImageView) adView.findViewById(viewBinder.nf);
        } catch (final ClassCastException exception) {
            MoPubLog.w("Could not cast from id in ViewBinder to expected View type", exception);
            nativeAdViewHolder = EMPTY;
        }

        return nativeAdViewHolder;
    }
}
