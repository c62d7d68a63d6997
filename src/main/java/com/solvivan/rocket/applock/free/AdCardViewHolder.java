/*
 * Builds the RecyclerView holder for a native ad card in the done list. inflateItemView inflates
 * the card layout. The constructor inflates the ad content layout and registers its title, body,
 * action, image, icon and AdChoices views with a NativeAdContainerView, then adds that container
 * to the CardView. bind does nothing, because DoneListAdapter calls the item's bindViewHolder
 * right after it.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bridazo.test.view.FlashButton;

import net.vallara.ads.base.ContainerView.AcbNativeAdIconView;
import net.vallara.ads.base.ContainerView.AcbNativeAdPrimaryView;

public final class AdCardViewHolder extends CardViewHolder {
    /**
     * The view is inflated without a parent, so the layout params on the XML root are not applied
     * and the caller must attach the view itself.
     */
    public static View inflateItemView(Context context) {
        return LayoutInflater.from(context).inflate(getLayoutId(), null);
    }

    /**
     * -1 means the id has not been resolved yet; once it is set, every later call reuses it.
     */
    private static int layoutId = -1;
    public static int getLayoutId() {
        if(layoutId != -1) {
            return layoutId;
        }
        layoutId = R.layout.gk;
        return layoutId;
    }

    public final CardView cardView;
    public NativeAdContainerView adContainer;
    public FlashButton actionButton;

    public AdCardViewHolder(Context context, View itemView) {
        super(itemView);
        cardView = (CardView) itemView.findViewById(R.id.h0);

        adContainer = new NativeAdContainerView(context);
        View contentView = LayoutInflater.from(context).inflate(R.layout.gm, null);
        adContainer.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        adContainer.addContentView(contentView);
        adContainer.setAdTitleView((TextView) contentView.findViewById(R.id.aaq));
        adContainer.setAdBodyView((TextView) contentView.findViewById(R.id.aak));
        actionButton = (FlashButton) contentView.findViewById(R.id.aal);
        // The sans-serif-medium family exists from Lollipop on, so older devices fall back to
        // plain sans serif.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            actionButton.setTypeface(Typeface.create("sans-serif-medium", Typeface.NORMAL));
        } else {
            actionButton.setTypeface(Typeface.SANS_SERIF);
        }
        adContainer.setAdActionView(actionButton);
        // Add AcbNativeAdPrimaryView
        AcbNativeAdPrimaryView primaryView = (AcbNativeAdPrimaryView) contentView.findViewById(R.id.aap);
        // RGB_565 uses two bytes per pixel and has no alpha, which halves image memory compared
        // with ARGB_8888.
        primaryView.setBitmapConfig(Bitmap.Config.RGB_565);
        primaryView.setImageViewScaleType(ImageView.ScaleType.FIT_XY);
        adContainer.setAdPrimaryView(primaryView);
        // Add AcbNativeAdIconView
        AcbNativeAdIconView iconView = (AcbNativeAdIconView) contentView.findViewById(R.id.aan);
        iconView.setBitmapConfig(Bitmap.Config.RGB_565);
        adContainer.setAdIconView(iconView);
        adContainer.setAdChoiceView((ViewGroup) contentView.findViewById(R.id.aam));

        // The ad container fills the card's width and wraps its content height.
        cardView.addView(adContainer, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

    }

    @Override
    public final void bind() {

    }
}
