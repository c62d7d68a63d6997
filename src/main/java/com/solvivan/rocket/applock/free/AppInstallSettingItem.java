/*
 * Supplies a settings-list card with a title, a subtitle and a switch bound to the stored
 * app-install setting; tapping anywhere on the card flips the switch, saves the new state and logs
 * analytics events.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridazo.test.module.setting.SettingProvider;

public final class AppInstallSettingItem implements CardItem {
    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final Context context) {
        // Creates the switch-with-subtitle holder type that bindViewHolder requires.
        final SwitchSubtitleViewHolder holder=new SwitchSubtitleViewHolder(SwitchSubtitleViewHolder.inflateView(context));
        return holder;
    }

    @Override
    public final int getLayoutRes() {
        return SwitchSubtitleViewHolder.getLayoutRes();
    }

    @Override
    public final void release() {
    }

    @Override
    public final void bindViewHolder(final Context context, final CardData sectionAdapter, final RecyclerView.ViewHolder viewHolder) {
        // Any other holder type is left untouched rather than cast.
        if (!(viewHolder instanceof SwitchSubtitleViewHolder)) {
            return;
        }
        final SwitchSubtitleViewHolder holder = (SwitchSubtitleViewHolder) viewHolder;
        holder.title.setText(context.getResources().getString(R.string.a0c));
        holder.subtitle.setText(context.getResources().getString(R.string.a0n));
        holder.switchView.setChecked(SettingProvider.isAppInstallSettingEnabled(context));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // The switch is flipped first and then read back, so the saved value, the closed
                // event and the on/off condition pair all follow the new state.
                holder.switchView.setChecked(!holder.switchView.isChecked());
                SettingProvider.setAppInstallSettingEnabled(context, holder.switchView.isChecked());
                if(!holder.switchView.isChecked()) {
                    AnalyticsTracker.logEvent("App_Install_Setting_Closed");
                }
                AnalyticsTracker.logEventWithPairs("App_Uninstalled_Setting_Clicked",
                        new String[]{"Condition", holder.switchView.isChecked() ? "on" : "off"});
            }
        });

    }
}
