/*
 * Provides a settings card that binds a fixed label into the shared title-and-subtitle row, clears
 * the subtitle, disables clicks on the container and reports itself as not visible; nothing is
 * held, so release is empty.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

public final class LibmaxCInfoItem implements CardItem {
    @Override
    public final RecyclerView.ViewHolder createViewHolder(Context context) {
        return new IgnoreListCardHolder(IgnoreListCardHolder.inflateView(context));
    }

    @Override
    public final void bindViewHolder(Context context, CardData cardData, RecyclerView.ViewHolder viewHolder) {
        // The instanceof check skips binding for any other holder type instead of failing on the
        // cast.
        if (viewHolder instanceof IgnoreListCardHolder) {
            IgnoreListCardHolder ignoreListCardHolder = (IgnoreListCardHolder) viewHolder;
            ignoreListCardHolder.title.setText("Libmax(C): HEAD_2b3ddd7e8_unmodified");
            ignoreListCardHolder.subtitle.setText("");
            ignoreListCardHolder.container.setClickable(false);
        }
    }

    @Override
    public final boolean isVisible() {
        return false;
    }

    @Override
    public final int getLayoutRes() {
        return IgnoreListCardHolder.getLayoutRes();
    }

    @Override
    public final void release() {
    }
}
