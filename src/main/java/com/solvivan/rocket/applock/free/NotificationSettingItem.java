/*
 * Builds a visible settings card whose title comes from a string resource and whose tap opens the
 * notification settings screen. The holder is created from the shared title-and-subtitle layout,
 * bind fills it and attaches the click handler, and no state is kept for release.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridazo.test.module.setting.SettingNotificationActivity;

public final class NotificationSettingItem implements CardItem {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new IgnoreListCardHolder(IgnoreListCardHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, CardData cardData, RecyclerView.ViewHolder viewHolder) {
        if (viewHolder instanceof IgnoreListCardHolder) {
            IgnoreListCardHolder ignoreListCardHolder = (IgnoreListCardHolder) viewHolder;
            ignoreListCardHolder.title.setText(context.getResources().getString(R.string.a1k));
            ignoreListCardHolder.subtitle.setText("");
            ignoreListCardHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // Unlike the language card, no new-task flag is added, so the context passed
                    // to bind must be able to start an activity on its own.
                    context.startActivity(new Intent(context, SettingNotificationActivity.class));
                }
            });
        }
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final int getLayoutRes() {
        return IgnoreListCardHolder.getLayoutRes();
    }

    @Override
    public final void release() {
    }
}
