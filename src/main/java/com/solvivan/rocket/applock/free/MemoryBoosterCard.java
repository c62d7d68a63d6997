/*
 * A done-page card that invites the user to run a memory boost. It is offered only while no clean
 * is valid in the current session. Its three colored texts are built once in the constructor and
 * reused on every bind. Tapping the card opens PhoneBoostScanActivity and records a click, and the
 * first bind of each instance records a view.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.tormerio.app.framework.HSApplication;
import com.bridazo.test.HSAppCompatActivity;
import com.bridazo.test.module.memoryboost.PhoneBoostScanActivity;

public final class MemoryBoosterCard implements DoneListItem {
    private boolean cardViewed;
    private CharSequence descriptionText;
    private CharSequence actionText;
    private CharSequence titleText;

    MemoryBoosterCard() {
        String string = HSApplication.xv().getString(R.string.w9);
        SpannableString titleSpan = new SpannableString(string);
        // Each span covers the whole string, so the full text takes the color.
        titleSpan.setSpan(new ForegroundColorSpan(ColorUtils.getColor(HSApplication.xv(), R.color.fs)), 0, string.length(), 33);
        string = HSApplication.xv().getString(R.string.wa);
        SpannableString descriptionSpan = new SpannableString(string);
        descriptionSpan.setSpan(new ForegroundColorSpan(-553648128), 0, string.length(), 33);
        string = HSApplication.xv().getString(R.string.w_);
        SpannableString actionSpan = new SpannableString(string);
        actionSpan.setSpan(new ForegroundColorSpan(-553648128), 0, string.length(), 33);
        this.descriptionText = descriptionSpan;
        this.actionText = actionSpan;
        this.titleText = titleSpan;
    }

    @Override
    public final CardViewHolder createViewHolder(Context context) {
        return new DefaultCardViewHolder(DefaultCardViewHolder.inflateLayout(context));
    }

    @Override
    public final String getItemName() {
        return "MemoryBooster";
    }

    @Override
    public final int getViewType() {
        return DefaultCardViewHolder.getLayoutId();
    }

    @Override
    public final boolean shouldShow() {
        return !CleanPrefs.isCleanValidInCurrentSession();
    }

    @Override
    public final void bindViewHolder(final Context context, CardViewHolder cardViewHolder) {
        if (cardViewHolder instanceof DefaultCardViewHolder) {
            DefaultCardViewHolder memoryBoosterViewHolder = (DefaultCardViewHolder) cardViewHolder;
            // titleView shows the wa string, descriptionView the w_ string, and actionView the w9
            // string in the fs color.
            memoryBoosterViewHolder.icon.setImageResource(R.drawable.a1y);
            memoryBoosterViewHolder.titleView.setText(this.descriptionText);
            memoryBoosterViewHolder.descriptionView.setText(this.actionText);
            memoryBoosterViewHolder.actionView.setText(this.titleText);
            // Clearing the background and clickability leaves taps on the action text to the
            // card's own click listener.
            memoryBoosterViewHolder.actionView.setBackground(null);
            memoryBoosterViewHolder.actionView.setClickable(false);
            memoryBoosterViewHolder.cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.mf));
            ((GradientDrawable) memoryBoosterViewHolder.adContainer.getBackground()).setColor(ColorUtils.getColor(context, R.color.fs));
            memoryBoosterViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(HSApplication.xv(), PhoneBoostScanActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    AnalyticsTracker.logEventWithPairs("DoneCards_Clicked", "CardName", "MemoryBooster");
                    // The origin extra is written onto the hosting activity's own intent, not the
                    // one just launched.
                    if (context instanceof HSAppCompatActivity) {
                        Intent hostIntent = ((HSAppCompatActivity) context).getIntent();
                        if (hostIntent != null) {
                            hostIntent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                }
            });
            // Ensures the view event is logged once per card instance, however often it is
            // rebound.
            if (!this.cardViewed) {
                this.cardViewed = true;
                AnalyticsTracker.logEventWithPairs("DonePage_Card_Viewed", "CardName", "MemoryBooster");
            }
        }
    }

    @Override
    public final void onShow() {
    }
}
