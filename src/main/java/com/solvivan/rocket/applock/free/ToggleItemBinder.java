/*
 * A settings card row holding one switch backed by SettingProvider. Binding copies the stored
 * state into the switch, and a tap anywhere on the row flips the switch, stores the new value and
 * logs an on or off event. The card always reports itself visible and has nothing to release.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridazo.test.module.setting.SettingProvider;

public final class ToggleItemBinder implements CardItem {
    @Override
    public RecyclerView.ViewHolder createViewHolder(Context context) {
        return new SwitchViewHolder(SwitchViewHolder.inflateView(context));
    }

    @Override
    public void bindViewHolder(final Context context, CardData data, RecyclerView.ViewHolder viewHolder) {
        final SwitchViewHolder holder = (SwitchViewHolder) viewHolder;
        holder.title.setText(context.getResources().getString(R.string.a1m));
        // The stored state is read on every bind and the alpha is reset to full, so a recycled
        // holder shows the current value.
        holder.switchView.setChecked(SettingProvider.isSwitchOn(context));
        holder.container.setAlpha(1.0f);
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                holder.switchView.setChecked(!holder.switchView.isChecked());
                // The value is read back from the flipped switch, so the stored state and the
                // shown state match. Turning off logs to three trackers; turning on logs to one.
                SettingProvider.setSwitchOn(context, holder.switchView.isChecked());
                if (holder.switchView.isChecked()) {
                    AnalyticsTracker.logEvent("Toggle_On");
                } else {
                    AnalyticsTracker.logEvent("Toggle_Off");

                    AnalyticsTracker.logFirebaseEventWithParams("More", "Toggle_Off", "");
                    AnalyticsEvents.logTopicEvent("topic-75c0s156v", "toggle_off");
                }
            }
        });
    }

    @Override
    public boolean isVisible() {
        return true;
    }

    @Override
    public int getLayoutRes() {
        return SwitchViewHolder.getLayoutRes();
    }

    @Override
    public void release() {
    }
}
