package com.solvivan.rocket.applock.free;

import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Holder of an ExpandableItem row: a click expands or collapses it. An expanded row is raised by
 * getSlideDistance above the children below it.
 */
public abstract class ExpandableViewHolder extends BaseViewHolder {

    public ExpandableViewHolder(View itemView, ExpandableAdapter adapter) {
        super(itemView, adapter);
    }

    public float getSlideDistance() {
        return 0f;
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        if (adapter.isExpanded(position)) {
            adapter.collapse(position);
            onCollapsed(position);
        } else {
            adapter.expand(position);
            onExpanded(position);
        }
    }

    protected void onCollapsed(int position) {
        ViewCompat.setElevation(itemView, 0f);
    }

    protected void onExpanded(int position) {
        ViewCompat.setElevation(itemView, getSlideDistance());
    }
}
