package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bridazo.test.module.memoryboost.ignorelist.BoostIgnoreListActivity;

/**
 * A settings card with a fixed title and an empty subtitle. Tapping the card opens
 * BoostIgnoreListActivity. It is always visible and releases nothing.
 */
public final class BoostIgnoreListCard implements CardItem {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new IgnoreListCardHolder(IgnoreListCardHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(final Context context, CardData sectionAdapter, RecyclerView.ViewHolder viewHolder) {
        // Holders of any other type are left untouched.
        if (viewHolder instanceof IgnoreListCardHolder) {
            IgnoreListCardHolder ignoreListCardHolder = (IgnoreListCardHolder) viewHolder;
            ignoreListCardHolder.title.setText(context.getResources().getString(R.string.p9));
            // Writing an empty string clears any subtitle text left in the holder from an earlier
            // bind.
            ignoreListCardHolder.subtitle.setText("");
            ignoreListCardHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    context.startActivity(new Intent(context, BoostIgnoreListActivity.class));
                }
            });
        }
    }

    @Override
    public final int getLayoutRes() {
        return IgnoreListCardHolder.getLayoutRes();
    }

    @Override
    public final boolean isVisible() {
        return true;
    }

    @Override
    public final void release() {
    }
}
