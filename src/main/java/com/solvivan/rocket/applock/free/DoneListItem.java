/*
 * The contract a done-list card meets: DoneListAdapter uses its view type and holder factory, and
 * DoneCardManager filters by shouldShow and matches on getItemName.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;

public interface DoneListItem <VH extends CardViewHolder> {
    int getViewType();

    VH createViewHolder(Context context);

    void bindViewHolder(Context context, CardViewHolder holder);

    boolean shouldShow();

    String getItemName();

    void onShow();

}
