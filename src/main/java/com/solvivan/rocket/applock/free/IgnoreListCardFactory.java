/*
 * Card that opens the battery saver ignore list. It is always visible, binds a fixed title and an
 * empty subtitle into an IgnoreListCardHolder, and has nothing to release.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridazo.test.module.batterysaver.ignorelist.BatterySaverIgnoreListActivity;

public final class IgnoreListCardFactory implements CardItem {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new IgnoreListCardHolder(IgnoreListCardHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, CardData cardData, RecyclerView.ViewHolder holder) {
        // Holders of any other type are left unbound and get no click listener.
        if (holder instanceof IgnoreListCardHolder) {
            IgnoreListCardHolder ignoreListCardHolder = (IgnoreListCardHolder) holder;
            ignoreListCardHolder.title.setText(context.getResources().getString(R.string.p9));
            ignoreListCardHolder.subtitle.setText("");
            ignoreListCardHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    // Uses the bind-time context both to build the intent and to start it, with no
                    // intent flags added.
                    context.startActivity(new Intent(context, BatterySaverIgnoreListActivity.class));
                }
            });
        }
    }

    @Override
    public final boolean isVisible() {
        // No condition is checked, so the card is listed every time.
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
