/*
 * Supplies one done-page list card that promotes the CPU cooler and opens it when tapped. The
 * constructor builds three colored labels once from string resources. bindViewHolder copies them
 * into a DefaultCardViewHolder, colors the card, and installs a click handler. That handler picks
 * the thermometer or the scan-and-clean screen from CpuContentProvider's session result. The same
 * session check in shouldShow hides the card once a clean result is valid, and cardShown limits
 * the view event to the first bind of each instance.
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
import com.bridazo.test.module.cpucooler.CpuContentProvider;
import com.bridazo.test.module.cpucooler.CpuCoolerScanAndCleanActivity;
import com.bridazo.test.module.cpucooler.CpuCoolerThermometerActivity;

/**
 * Card for the CPU Cooler feature shown on the Done page card list. Lets the user
 * launch the CPU cooler directly from the card.
 */
public final class CpuCoolerCard implements DoneListItem {

    /**
     * Set once in the constructor and reused on every bind. The description holds the text colored
     * with R.color.fs, and it is shown on actionView rather than on descriptionView.
     */
    private CharSequence notificationSubtitle;
    private CharSequence notificationDescription;
    private CharSequence notificationTitle;
    /**
     * Stays false until the first bind that reaches the DefaultCardViewHolder branch. After that,
     * no later bind of this instance logs the view event again.
     */
    private boolean cardShown;

    /**
     * Builds the colored label texts shown on the card.
     */
    public CpuCoolerCard() {
        // Each span runs from 0 to the string's length, so the whole label takes one color. This
        // label uses R.color.fs, the same color bindViewHolder gives the ad container background.
        String lowTemp = HSApplication.xv().getString(R.string.w2);
        SpannableString lowTempSpan = new SpannableString(lowTemp);
        lowTempSpan.setSpan(
                new ForegroundColorSpan(ColorUtils.getColor(HSApplication.xv(), R.color.fs)),
                0, lowTemp.length(), 33);

        String highTemp = HSApplication.xv().getString(R.string.w4);
        SpannableString highTempSpan = new SpannableString(highTemp);
        highTempSpan.setSpan(
                new ForegroundColorSpan(-553648128),
                0, highTemp.length(), 33);

        String normalStatus = HSApplication.xv().getString(R.string.w3);
        SpannableString normalStatusSpan = new SpannableString(normalStatus);
        normalStatusSpan.setSpan(
                new ForegroundColorSpan(-553648128),
                0, normalStatus.length(), 33);

        this.notificationTitle = highTempSpan;
        this.notificationSubtitle = normalStatusSpan;
        this.notificationDescription = lowTempSpan;
    }

    /** Creates a new view holder instance for the CPU cooler card. */
    @Override
    public CardViewHolder createViewHolder(Context context) {
        // Inflates the default card layout; getViewType returns that same class's layout id, so
        // holder and view type stay paired.
        return new DefaultCardViewHolder(DefaultCardViewHolder.inflateLayout(context));
    }

    @Override
    public String getItemName() {
        return "CpuCooler";
    }

    /**
     * Binds the card data to its view holder, setting up the label views,
     * the indicator background color, and the click listener that launches
     * either the thermometer or scan-and-clean activity depending on
     * the current CPU status.
     *
     * @param context    the activity or application context
     * @param viewHolder the view holder to bind (expected to be a DefaultCardViewHolder)
     */
    @Override
    public void bindViewHolder(final Context context, CardViewHolder viewHolder) {
        // Any other holder type is left untouched, and no view event is logged for it.
        if (viewHolder instanceof DefaultCardViewHolder) {
            DefaultCardViewHolder coolerViewHolder = (DefaultCardViewHolder) viewHolder;
            coolerViewHolder.icon.setImageResource(R.drawable.a1w);
            coolerViewHolder.titleView.setText(this.notificationTitle);
            coolerViewHolder.descriptionView.setText(this.notificationSubtitle);

            coolerViewHolder.actionView.setText(this.notificationDescription);
            // With no background and clickable turned off, the action text reads as a plain label;
            // the tap handling set here is on cardView.
            coolerViewHolder.actionView.setBackground(null);
            coolerViewHolder.actionView.setClickable(false);

            coolerViewHolder.cardView.setCardBackgroundColor(
                    ColorUtils.getColor(context, R.color.mf));
            // Precondition: the ad container's background must be a GradientDrawable, or this cast
            // throws ClassCastException.
            GradientDrawable gradientDrawable = (GradientDrawable) coolerViewHolder.adContainer.getBackground();
            gradientDrawable.setColor(ColorUtils.getColor(HSApplication.xv(), R.color.fs));

            coolerViewHolder.cardView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Checked when the user taps, not when the card binds. A tap made after a
                    // clean result became valid in the session opens the thermometer instead of
                    // scan-and-clean.
                    if (CpuContentProvider.isCleanResultValidInSession()) {
                        Intent thermometerIntent = new Intent(context, CpuCoolerThermometerActivity.class);
                        // NEW_TASK lets this start from a non-activity context. CLEAR_TOP with
                        // SINGLE_TOP brings an existing instance of the target to the top instead
                        // of stacking a new one.
                        thermometerIntent.addFlags(
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(thermometerIntent);
                    } else {
                        Intent scanIntent = new Intent(context, CpuCoolerScanAndCleanActivity.class);
                        scanIntent.addFlags(
                                Intent.FLAG_ACTIVITY_SINGLE_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK
                                        | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(scanIntent);
                    }
                    AnalyticsTracker.logEventWithPairs("DoneCards_Clicked", new String[]{"CardName", "CpuCooler"});
                    // Tags the hosting activity's intent with EXTRA_ORIGIN_NAME, which
                    // startDonePage reads from its caller's intent, logs and removes. Other
                    // contexts get no tag.
                    if (context instanceof HSAppCompatActivity) {
                        Intent currentIntent = ((HSAppCompatActivity) context).getIntent();
                        if (currentIntent != null) {
                            currentIntent.putExtra(
                                    "EXTRA_ORIGIN_NAME",
                                    "CardList");
                        }
                    }
                }
            });
            if (!this.cardShown) {
                this.cardShown = true;
                AnalyticsTracker.logEventWithPairs("DonePage_Card_Viewed", new String[]{"CardName", "CpuCooler"});
            }
        }
    }

    @Override
    public boolean shouldShow() {
        return !CpuContentProvider.isCleanResultValidInSession();
    }

    @Override
    public void onShow() {
    }

    @Override
    public int getViewType() {
        return DefaultCardViewHolder.getLayoutId();
    }
}
