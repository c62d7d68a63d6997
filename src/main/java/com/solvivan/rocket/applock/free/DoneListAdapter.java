/*
 * A RecyclerView adapter over a copy of the given items, in which each item supplies its own view
 * type and holder. getItemViewType remembers the first item seen for each type, and
 * onCreateViewHolder later uses that item as the holder factory. A type must therefore be reported
 * before a holder of that type is created. Unknown types fall back to an empty holder.
 */
package com.solvivan.rocket.applock.free;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class DoneListAdapter extends RecyclerView.Adapter {

    private SparseArray<DoneListItem<? extends RecyclerView.ViewHolder>> viewTypes = new SparseArray<>();

    public List<DoneListItem<? extends RecyclerView.ViewHolder>> items = new ArrayList<>();

    Context context;

    public DoneListAdapter(Context context, List<DoneListItem<CardViewHolder>> items) {
        this.context = context;
        this.items.addAll(items);
    }

    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final int getItemViewType(int position) {
        DoneListItem item = items.get(position);
        if(item == null) {
            return 0;
        }

        // Only the first item of each view type is stored; later items of that type reuse the
        // holders it creates.
        if(viewTypes.indexOfKey(item.getViewType()) < 0) {
            viewTypes.put(item.getViewType(), item);
        }
        return item.getViewType();
    }

    final class EmptyViewHolder extends CardViewHolder {

        EmptyViewHolder() {
            super(new View(context));
        }

        @Override
        public final void bind() {

        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CardViewHolder vh = (CardViewHolder) holder;
        DoneListItem item = items.get(position);
        // Null positions report type 0 and are left unbound.
        if(item == null) {
            return;
        }
        // The holder's own bind runs before the item fills it.
        vh.bind();
        item.bindViewHolder(context, vh);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        DoneListItem item = viewTypes.get(viewType);
        if(item == null) {
            return new EmptyViewHolder();
        } else {
            return item.createViewHolder(context);
        }
    }
}
