/*
 * Done-page card that leads the user to the battery saver scan. The constructor builds three
 * coloured texts once. shouldShow hides the card while a clean is still valid in the current
 * session. bindViewHolder fills a DefaultCardViewHolder, makes the whole card the click target,
 * and logs the first bind as a view.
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
import com.bridazo.test.module.batterysaver.BatterySaverScanActivity;

public final class BatterySaverCard implements DoneListItem {
    /**
     * Text from R.string.vz; bindViewHolder puts it in the action view.
     */
    private CharSequence title;
    /**
     * Text from R.string.w1; bindViewHolder puts it in the title view.
     */
    private CharSequence description;
    /**
     * Text from R.string.w0; bindViewHolder puts it in the description view.
     */
    private CharSequence actionText;
    /**
     * Set on the first bind, so the card-viewed event is logged once per card instance however
     * often the card is rebound.
     */
    private boolean displayReported;

    public BatterySaverCard() {
        String optimizer_battery_saver_finished_to_turnoff_active_tasks = HSApplication.xv().getString(R.string.vz);
        final SpannableString spannableString = new SpannableString(optimizer_battery_saver_finished_to_turnoff_active_tasks);
        // Each span covers its whole string, so every text is drawn in a single colour.
        spannableString.setSpan(new ForegroundColorSpan(ColorUtils.getColor(HSApplication.xv(), R.color.fs)), 0, optimizer_battery_saver_finished_to_turnoff_active_tasks.length(), 33);
        String optimizer_battery_saver_notification_description = HSApplication.xv().getString(R.string.w1);
        final SpannableString spannableString2 = new SpannableString(optimizer_battery_saver_notification_description);
        spannableString2.setSpan(new ForegroundColorSpan(-553648128), 0, optimizer_battery_saver_notification_description.length(), 33);
        final SpannableString spannableString3 = new SpannableString(HSApplication.xv().getString(R.string.w0));
        spannableString3.setSpan(new ForegroundColorSpan(-553648128), 0, spannableString3.length(), 33);
        this.description = spannableString2;
        this.actionText = spannableString3;
        this.title = spannableString;
    }

    @Override
    public final String getItemName() {
        return "BatterySaver";
    }

    @Override
    public final boolean shouldShow() {
        CleanSessionState.Holder.getInstance();
        return !CleanSessionState.isCleanValidInSession();
    }

    @Override
    public final void onShow() {
    }

    @Override
    public final int getViewType() {
        return DefaultCardViewHolder.getLayoutId();
    }

    @Override
    public final CardViewHolder createViewHolder(Context context) {
        return new DefaultCardViewHolder(DefaultCardViewHolder.inflateLayout(context));
    }

    @Override
    public final void bindViewHolder(final Context context, CardViewHolder cardViewHolder) {
        // Holders of any other type are left untouched.
        if (cardViewHolder instanceof DefaultCardViewHolder) {
            DefaultCardViewHolder batterySaverCardViewHolder = (DefaultCardViewHolder) cardViewHolder;
            batterySaverCardViewHolder.icon.setImageResource(R.drawable.a1v);
            batterySaverCardViewHolder.titleView.setText(this.description);
            batterySaverCardViewHolder.descriptionView.setText(this.actionText);
            batterySaverCardViewHolder.actionView.setText(this.title);
            // The action view loses its background and its click handling, so the card-wide
            // listener below takes the taps.
            batterySaverCardViewHolder.actionView.setBackground(null);
            batterySaverCardViewHolder.actionView.setClickable(false);
            batterySaverCardViewHolder.cardView.setCardBackgroundColor(ColorUtils.getColor(context, R.color.mf));
            ((GradientDrawable) batterySaverCardViewHolder.adContainer.getBackground()).setColor(ColorUtils.getColor(context, R.color.fs));
            batterySaverCardViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    Intent intent = new Intent(HSApplication.xv(), BatterySaverScanActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    context.startActivity(intent);
                    AnalyticsTracker.logEventWithPairs("DoneCards_Clicked", new String[]{"CardName", "BatterySaver"});
                    // EXTRA_ORIGIN_NAME is set to CardList on the host intent only when the
                    // context is an HSAppCompatActivity that has an intent. This happens after the
                    // scan activity has already been started.
                    if (context instanceof HSAppCompatActivity) {
                        Intent hostIntent = ((HSAppCompatActivity) context).getIntent();
                        if (hostIntent != null) {
                            hostIntent.putExtra("EXTRA_ORIGIN_NAME", "CardList");
                        }
                    }
                }
            });
            if (!this.displayReported) {
                this.displayReported = true;
                AnalyticsTracker.logEventWithPairs("DonePage_Card_Viewed", new String[]{"CardName", "BatterySaver"});
            }
        }
    }
}
