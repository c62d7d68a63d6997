/*
 * Base RecyclerView holder for done-list cards; DoneListAdapter calls bind before it hands the
 * holder to its item.
 */
package com.solvivan.rocket.applock.free;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class CardViewHolder extends RecyclerView.ViewHolder {
    public CardViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind();
}
