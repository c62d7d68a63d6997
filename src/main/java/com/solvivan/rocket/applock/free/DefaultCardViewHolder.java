/*
 * View holder for the default card layout: it looks up the icon, texts, card and ad container
 * once, and bind resets them so a reused view starts blank.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

public final class DefaultCardViewHolder extends CardViewHolder {
    public final AppCompatImageView icon;
    public final TextView titleView;
    public final TextView descriptionView;
    public final TextView actionView;
    public final CardView cardView;
    public final FrameLayout adContainer;
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;

    public DefaultCardViewHolder(View view) {
        super(view);
        icon = (AppCompatImageView) view.findViewById(R.id.zg);
        titleView = (TextView) view.findViewById(R.id.amj);
        descriptionView = (TextView) view.findViewById(R.id.ami);
        actionView = (TextView) view.findViewById(R.id.amh);
        cardView = (CardView) view.findViewById(R.id.aas);
        adContainer = (FrameLayout) view.findViewById(R.id.us);
        // The icon's padding as inflated is saved here so bind can restore it after other code has
        // changed it.
        paddingLeft = icon.getPaddingLeft();
        paddingTop = icon.getPaddingTop();
        paddingRight = icon.getPaddingRight();
        paddingBottom = icon.getPaddingBottom();
    }

    public static View inflateLayout(Context context) {
        // With a null parent, the root view gets no layout params from its XML attributes.
        return LayoutInflater.from(context).inflate(R.layout.go, null);
    }

    public static int getLayoutId() {
        return R.layout.go;
    }

    @Override
    public final void bind() {
        icon.setScaleX(1.0f);
        icon.setScaleY(1.0f);
        icon.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
        titleView.setText("");
        descriptionView.setText("");
        actionView.setText("");
    }
}
