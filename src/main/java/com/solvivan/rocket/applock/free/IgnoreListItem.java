/*
 * Supplies a settings-list card that opens the junk ignore list screen; the card always reports
 * itself visible and has nothing to release.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridazo.test.module.junkclean.ignorelist.JunkIgnoreListActivity;

public final class IgnoreListItem implements CardItem {
    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final RecyclerView.ViewHolder createViewHolder(final Context context) {
        // Creates the ignore-list holder type that bindViewHolder requires.
        final IgnoreListCardHolder holder=new IgnoreListCardHolder(IgnoreListCardHolder.inflateView(context));
        return holder;
    }

    @Override
    public final void bindViewHolder(final Context context, final CardData sectionAdapter, final RecyclerView.ViewHolder viewHolder) {
        // Holders of any other type are left unchanged.
        if (!(viewHolder instanceof IgnoreListCardHolder)) {
            return;
        }
        final IgnoreListCardHolder holder = (IgnoreListCardHolder) viewHolder;
        holder.title.setText(context.getResources().getString(R.string.p9));
        // The subtitle is cleared on each bind, so a recycled holder shows no leftover text.
        holder.subtitle.setText("");
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Each tap starts the ignore list activity from the context given at bind time.
                Intent intent = new Intent(context, JunkIgnoreListActivity.class);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public final int getLayoutRes() {
        return IgnoreListCardHolder.getLayoutRes();
    }

    @Override
    public final void release() {
    }
}
