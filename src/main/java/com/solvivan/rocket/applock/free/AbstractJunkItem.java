package com.solvivan.rocket.applock.free;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

/**
 * One row of the junk lists that {@link ExpandableAdapter} shows: it names its layout, creates
 * its view holder and binds itself to it.
 */
public abstract class AbstractJunkItem {

    /**
     * Also serves as the row's view type.
     */
    public abstract int getLayoutId();

    public abstract RecyclerView.ViewHolder createViewHolder(ExpandableAdapter adapter, LayoutInflater inflater, ViewGroup parent);

    public abstract void bindViewHolder(ExpandableAdapter adapter, RecyclerView.ViewHolder holder, int position);
}
