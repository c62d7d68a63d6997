/*
 * Supplies a settings-list card whose switch mirrors the stored app-uninstall setting; a tap on
 * the card flips the switch, saves the result and logs an event when the switch is turned off.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridazo.test.module.setting.SettingProvider;

public final class AppUninstallSettingItem implements CardItem {
    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final Context context) {
        // Creates the switch-with-subtitle holder that bindViewHolder expects.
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
        // A holder of another type is ignored instead of failing on the cast.
        if (!(viewHolder instanceof SwitchSubtitleViewHolder)) {
            return;
        }
        final SwitchSubtitleViewHolder holder = (SwitchSubtitleViewHolder) viewHolder;
        holder.title.setText(context.getResources().getString(R.string.a1p));
        holder.subtitle.setText(context.getResources().getString(R.string.a0o));
        holder.switchView.setChecked(SettingProvider.isAppUninstallSettingEnabled(context));

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Flipping before saving makes the stored value and the close event follow the
                // switch's new state: a tap that turns it from on to off saves false and logs the
                // closed event.
                holder.switchView.setChecked(!holder.switchView.isChecked());
                SettingProvider.setAppUninstallSettingEnabled(context, holder.switchView.isChecked());
                if(!holder.switchView.isChecked()) {
                    AnalyticsTracker.logEvent("App_Uninstalled_Setting_Closed");
                }
            }
        });

    }
}
