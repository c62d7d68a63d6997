/*
 * The adapter keeps a flat list of visible rows whose indexes are the adapter positions, and
 * expand, collapse and removeItem splice that list and then send the matching range notification.
 * getItemViewType records one item per layout id, and onCreateViewHolder later asks that item to
 * build the holder. onBindViewHolder binds through the item and starts entry animations, which are
 * tracked by the highest animated position; updateItems rebuilds everything and resets that
 * tracking.
 */
package com.solvivan.rocket.applock.free;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists rows that can hold other rows. The visible list is the top-level rows, each followed by
 * the rows under it while it is an expanded ExpandableItem (at any depth). A row's layout id is its
 * view type, and the first row seen with a layout creates every holder of that type. With
 * animations on, a row plays its holder's animations the first time it appears.
 */
public class ExpandableAdapter<T extends AbstractJunkItem> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The flattened visible rows; any change to this list must be followed by the matching notify
     * call, or RecyclerView's positions drift from it.
     */
    private final List<AbstractJunkItem> items = new ArrayList<>();
    /**
     * Layout id mapped to the first item seen with that layout; onCreateViewHolder depends on the
     * entry that getItemViewType added.
     */
    private final SparseArray<AbstractJunkItem> viewTypes = new SparseArray<>();
    private final AdapterAnimationConfig animationConfig = new AdapterAnimationConfig();
    private RecyclerView recyclerView;
    /**
     * Highest position animated so far; -1 means none, so the first bind of row 0 animates, and
     * scrolling back to earlier rows does not replay them.
     */
    private int lastAnimatedPosition = -1;

    public ExpandableAdapter(List<T> topItems) {
        setItems(topItems);
    }

    /**
     * Rebuilds the flat list without notifying; a null list leaves it empty, and updateItems sends
     * the change notice itself.
     */
    private void setItems(List<T> topItems) {
        items.clear();
        if (topItems != null) {
            for (T item : topItems) {
                items.add(item);
                addVisibleChildren(item, items);
            }
        }
    }

    /**
     * Adds, in order, the rows shown under item: its children if it is expanded, and theirs.
     */
    private static void addVisibleChildren(AbstractJunkItem item, List<AbstractJunkItem> out) {
        // Depth-first, each child before its own visible rows: top row A expanded with children B
        // (expanded, child C) and D yields A, B, C, D.
        if (item instanceof ExpandableItem && ((ExpandableItem) item).isExpanded()) {
            for (AbstractJunkItem child : ((ExpandableItem) item).getChildren()) {
                out.add(child);
                addVisibleChildren(child, out);
            }
        }
    }

    /**
     * The number of rows currently listed right after an expanded item, which depends on the
     * expansion flags being unchanged since those rows went in.
     */
    private static int countVisibleChildren(AbstractJunkItem item) {
        List<AbstractJunkItem> children = new ArrayList<>();
        addVisibleChildren(item, children);
        return children.size();
    }

    public final void updateItems(List<T> topItems) {
        setItems(topItems);
        // Reset so that the rows of the new list animate again as they are bound.
        lastAnimatedPosition = -1;
        notifyDataSetChanged();
    }

    public final RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public final AdapterAnimationConfig getAnimationConfig() {
        return animationConfig;
    }

    public final void setAnimationsEnabled(boolean enabled) {
        animationConfig.setEnabled(enabled);
    }

    /**
     * An out-of-range position returns false instead of throwing, which is the only bounds check
     * collapse has.
     */
    public final boolean isExpanded(int position) {
        if (position < 0 || position >= items.size()) {
            return false;
        }
        AbstractJunkItem item = items.get(position);
        return item instanceof ExpandableItem && ((ExpandableItem) item).isExpanded();
    }

    /**
     * Does nothing for an out-of-range position, a row that cannot expand, or one already
     * expanded.
     */
    public final void expand(int position) {
        if (position < 0 || position >= items.size() || !(items.get(position) instanceof ExpandableItem)
                || isExpanded(position)) {
            return;
        }
        AbstractJunkItem item = items.get(position);
        ((ExpandableItem) item).setExpanded(true);
        List<AbstractJunkItem> children = new ArrayList<>();
        addVisibleChildren(item, children);
        // Descendants go right after the row: a row at 2 with 3 visible descendants fills 3 to 5,
        // and the row that was at 3 moves to 6.
        items.addAll(position + 1, children);
        notifyItemRangeInserted(position + 1, children.size());
    }

    public final void collapse(int position) {
        if (!isExpanded(position)) {
            return;
        }
        AbstractJunkItem item = items.get(position);
        // Counted while the row is still expanded; after setExpanded(false) the count would be 0
        // and nothing would be removed.
        int count = countVisibleChildren(item);
        // For a row at 4 with 2 visible rows under it, this clears positions 5 and 6.
        items.subList(position + 1, position + 1 + count).clear();
        ((ExpandableItem) item).setExpanded(false);
        notifyItemRangeRemoved(position + 1, count);
    }

    /**
     * Removes the row, and the rows shown under it, from the visible list. The item's place in its
     * parent is left to the caller.
     */
    public final void removeItem(AbstractJunkItem item) {
        // indexOf finds the first row equal to the item; an item not in the visible list is
        // ignored.
        int position = items.indexOf(item);
        if (position < 0) {
            return;
        }
        // The row itself plus every row currently shown under it.
        int count = 1 + countVisibleChildren(item);
        items.subList(position, position + count).clear();
        notifyItemRangeRemoved(position, count);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept for getRecyclerView and set back to null on detach.
        this.recyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        AbstractJunkItem item = items.get(position);
        // The layout id doubles as the view type, so rows sharing a layout share one holder
        // creator.
        int layoutId = item.getLayoutId();
        // Only the first item with a layout is stored; later items with that layout never replace
        // it.
        if (viewTypes.indexOfKey(layoutId) < 0) {
            viewTypes.put(layoutId, item);
        }
        return layoutId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The stored item for the type builds the holder, not necessarily the item about to be
        // bound to it.
        return viewTypes.get(viewType).createViewHolder(this, LayoutInflater.from(parent.getContext()), parent);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        items.get(position).bindViewHolder(this, holder, position);
        // Animation needs the setting on, a position beyond any animated before, and a
        // BaseViewHolder to supply animators.
        if (animationConfig.enabled && position > lastAnimatedPosition && holder instanceof BaseViewHolder) {
            // Recorded before collecting animators, so a position is passed over later even if its
            // holder adds none.
            lastAnimatedPosition = position;
            List<Animator> animators = new ArrayList<>();
            ((BaseViewHolder) holder).addAnimations(animators);
            // With no animators, no AnimatorSet is built or started.
            if (!animators.isEmpty()) {
                AnimatorSet set = new AnimatorSet();
                set.playTogether(animators);
                set.setDuration(animationConfig.duration);
                // A null interpolator leaves the AnimatorSet's default in place.
                if (animationConfig.interpolator != null) {
                    set.setInterpolator(animationConfig.interpolator);
                }
                set.start();
            }
        }
    }
}
