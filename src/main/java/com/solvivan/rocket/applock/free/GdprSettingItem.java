/*
 * Settings card that opens the GDPR settings screen, reusing the ignore-list card layout and
 * holder. It is visible only when consent is required. Binding sets the localized title, empties
 * the subtitle and attaches a click listener that starts GDPRSettingActivity.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridazo.test.module.gdpr.setting.GDPRSettingActivity;

public final class GdprSettingItem implements CardItem {
    @Override
    public final boolean isVisible() {
        return GdprPermissionHelper.isGdprRequired();
    }

    @Override
    public final int getLayoutRes() {
        return IgnoreListCardHolder.getLayoutRes();
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new IgnoreListCardHolder(IgnoreListCardHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, CardData cardData, RecyclerView.ViewHolder vh) {
        // A holder of any other type is left untouched.
        if (vh instanceof IgnoreListCardHolder) {
            IgnoreListCardHolder holder = (IgnoreListCardHolder) vh;
            holder.title.setText(context.getResources().getString(R.string.a0k));
            // The subtitle is emptied, since this card shows only a title.
            holder.subtitle.setText(null);
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    context.startActivity(new Intent(context, GDPRSettingActivity.class));
                }
            });
        }
    }

    /**
     * Holds no resources, so there is nothing to free.
     */
    @Override
    public final void release() {
    }
}
