/*
 * Supplies the done-page card that creates the app's home screen shortcut. The producer gives the
 * key, and each created card binds a DefaultCardViewHolder with the launcher icon and title. The
 * card logs a view event the first time it is bound and a click event on each tap.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.view.View;

import com.tormerio.app.framework.HSApplication;

/**
 * Produces the done-page card "AppShortcut", which puts the app's shortcut on the home screen when
 * tapped. DoneCardManager shows it at most once, after a memory boost.
 */
public final class BoostModule implements DoneListItemProducer {

    @Override
    public String getKey() {
        // Matches getItemName of the card, so both the key and the card name are "AppShortcut".
        return "AppShortcut";
    }

    @Override
    public DoneListItem createItem() {
        return new AppShortcutCard();
    }

    static final class AppShortcutCard implements DoneListItem {
        /**
         * Kept per card instance, so the view event is logged once per card however many times the
         * card is bound again.
         */
        private boolean displayReported;

        @Override
        public int getViewType() {
            // Uses the layout id as the view type, so cards that share this layout can reuse each
            // other's holders.
            return DefaultCardViewHolder.getLayoutId();
        }

        @Override
        public CardViewHolder createViewHolder(Context context) {
            return new DefaultCardViewHolder(DefaultCardViewHolder.inflateLayout(context));
        }

        @Override
        public void bindViewHolder(Context context, CardViewHolder cardViewHolder) {
            // A holder of any other type is left as it is, and nothing is logged.
            if (cardViewHolder instanceof DefaultCardViewHolder) {
                DefaultCardViewHolder holder = (DefaultCardViewHolder) cardViewHolder;
                holder.icon.setImageResource(R.mipmap.ic_launcher);
                holder.titleView.setText(HSApplication.xv().getString(R.string.ci));
                // Clears the description and hides the action view, so a reused holder shows
                // nothing left from another card.
                holder.descriptionView.setText("");
                holder.actionView.setVisibility(View.GONE);
                // Set on every bind, replacing the listener of any earlier bind, so one tap
                // creates one shortcut and logs one click.
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        HideIconUtils.createAppShortcut();
                        AnalyticsTracker.logEventWithPairs("DoneCards_Clicked", new String[]{"CardName", "AppShortcut"});
                    }
                });
                if (!displayReported) {
                    displayReported = true;
                    AnalyticsTracker.logEventWithPairs("DonePage_Card_Viewed", new String[]{"CardName", "AppShortcut"});
                }
            }
        }

        @Override
        public boolean shouldShow() {
            // Always true: the at-most-once limit is kept by DoneCardManager, not by this card.
            return true;
        }

        @Override
        public String getItemName() {
            return "AppShortcut";
        }

        @Override
        public void onShow() {
        }
    }
}
